/*
 * Maps a page of batches onto nested Java beans. The outer model holds one TotalBatchesNew, which
 * holds the list of BatchNew entries and an overall count. Every field is private behind a getter
 * and a setter that store or return the reference unchanged, so a caller that edits a returned
 * list edits the model itself. Every reference field starts null; only batchId is a primitive, and
 * it starts at 0.
 */
package co.valmera.app.data.model.batchV2;

import co.valmera.app.data.model.base.StudentBaseModel;
import java.util.ArrayList;

/**
 * A page of batches (GET v2/batches/details). Callers use both the property and the getter forms
 * (getStudents()).
 */
public class BatchesListingModel {

    /**
     * Starts null, so getTotalBatches() returns null until a page is stored; check it before
     * reading the batches.
     */
    private TotalBatchesNew totalBatches;

    public TotalBatchesNew getTotalBatches() {
        return totalBatches;
    }

    public void setTotalBatches(TotalBatchesNew totalBatches) {
        this.totalBatches = totalBatches;
    }

    /**
     * The batches of the page and the total count.
     */
    public static class TotalBatchesNew {

        /**
         * Null rather than empty until it is set, so iterate it only after a null check.
         */
        private ArrayList<BatchNew> batchList;
        /**
         * Boxed, so an absent count stays null rather than 0; unboxing a null into an int throws a
         * NullPointerException.
         */
        private Integer totalBatchesCount;

        public ArrayList<BatchNew> getBatchList() {
            return batchList;
        }

        public void setBatchList(ArrayList<BatchNew> batchList) {
            this.batchList = batchList;
        }

        public Integer getTotalBatchesCount() {
            return totalBatchesCount;
        }

        public void setTotalBatchesCount(Integer totalBatchesCount) {
            this.totalBatchesCount = totalBatchesCount;
        }
    }

    /**
     * A batch: its id and code, name, owner, label and a few of its students.
     */
    public static class BatchNew {

        /**
         * A primitive, so an unset id reads as 0 rather than null.
         */
        private int batchId;
        private String batchCode;
        private String name;
        private String ownerName;
        /**
         * ownerId and courseId are boxed Integers. Compare them with equals, because == on two
         * Integers compares references and can fail for values above 127.
         */
        private Integer ownerId;
        private Integer courseId;
        private String labelDesc;
        private String tutorImageUrl;
        /**
         * Boxed and kept apart from the students list, so it may be null even when the list is
         * present.
         */
        private Integer currentStudentsCount;
        private ArrayList<StudentBaseModel> students;

        public int getBatchId() {
            return batchId;
        }

        public void setBatchId(int batchId) {
            this.batchId = batchId;
        }

        public String getBatchCode() {
            return batchCode;
        }

        public void setBatchCode(String batchCode) {
            this.batchCode = batchCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public Integer getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(Integer ownerId) {
            this.ownerId = ownerId;
        }

        public Integer getCourseId() {
            return courseId;
        }

        public void setCourseId(Integer courseId) {
            this.courseId = courseId;
        }

        public String getLabelDesc() {
            return labelDesc;
        }

        public void setLabelDesc(String labelDesc) {
            this.labelDesc = labelDesc;
        }

        public String getTutorImageUrl() {
            return tutorImageUrl;
        }

        public void setTutorImageUrl(String tutorImageUrl) {
            this.tutorImageUrl = tutorImageUrl;
        }

        public Integer getCurrentStudentsCount() {
            return currentStudentsCount;
        }

        public void setCurrentStudentsCount(Integer currentStudentsCount) {
            this.currentStudentsCount = currentStudentsCount;
        }

        public ArrayList<StudentBaseModel> getStudents() {
            return students;
        }

        public void setStudents(ArrayList<StudentBaseModel> students) {
            this.students = students;
        }
    }
}
