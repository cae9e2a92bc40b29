package co.valmera.app.data.model.wellenia.carouselFeaturedNew

class CarouselCardNewResponse
