package co.valmera.app.data.model.wellenia.courseIn

class CategoryDataModel
