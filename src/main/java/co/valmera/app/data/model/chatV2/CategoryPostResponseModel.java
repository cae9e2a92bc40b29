/*
 * Maps the mapping response onto two Java beans: the outer model holds the message and a
 * CategoryResponse, which holds the DeeplinkModel to follow next. Both references start null, and
 * the getters return the stored objects as they are, without copying.
 */
package co.valmera.app.data.model.chatV2;

import co.valmera.app.data.model.common.deeplink.DeeplinkModel;

/**
 * The answer to mapping categories (POST /v2/orgCat/map): a message and where to go next.
 * Callers use the getter form (getMessage()) and the property form.
 */
public class CategoryPostResponseModel {

    private String message;
    private CategoryResponse categoryResponse;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CategoryResponse getCategoryResponse() {
        return categoryResponse;
    }

    public void setCategoryResponse(CategoryResponse categoryResponse) {
        this.categoryResponse = categoryResponse;
    }

    public static class CategoryResponse {

        /**
         * Null until it is set, so reaching the deeplink means passing two possible nulls:
         * categoryResponse and this field.
         */
        private DeeplinkModel deeplink;

        public DeeplinkModel getDeeplink() {
            return deeplink;
        }

        public void setDeeplink(DeeplinkModel deeplink) {
            this.deeplink = deeplink;
        }
    }
}
