/*
 * Wraps a BatchContentModel whose contentList holds the page's ContentBaseModel items. Both levels
 * stay null until set, so a missing page reads as null rather than as an empty list.
 */
package co.valmera.app.data.model.videostore.content;

import java.util.ArrayList;

/**
 * A page of a course's content (GET v2/course/content/get). Callers use the getter form.
 */
public class GetBatchContentModel {

    private BatchContentModel batchContentModel;

    public BatchContentModel getBatchContentModel() {
        return batchContentModel;
    }

    public void setBatchContentModel(BatchContentModel batchContentModel) {
        this.batchContentModel = batchContentModel;
    }

    public static class BatchContentModel {

        /**
         * The setter stores the given list reference and the getter returns it, with no copy in
         * either direction.
         */
        private ArrayList<ContentBaseModel> contentList;

        public ArrayList<ContentBaseModel> getContentList() {
            return contentList;
        }

        public void setContentList(ArrayList<ContentBaseModel> contentList) {
            this.contentList = contentList;
        }
    }
}
