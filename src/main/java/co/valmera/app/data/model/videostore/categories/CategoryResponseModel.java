package co.valmera.app.data.model.videostore.categories;

import co.valmera.app.data.model.base.NameId;
import java.util.ArrayList;

/**
 * Course categories (not the chat categories of chatV2).
 */
public class CategoryResponseModel {

    /**
     * A course category with its subcategories. isSelected is set through setIsSelected.
     */
    public static class CategoryResponse {

        private Integer id;
        private String name;
        private ArrayList<NameId> subCat;
        private boolean isSelected;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<NameId> getSubCat() {
            return subCat;
        }

        public void setSubCat(ArrayList<NameId> subCat) {
            this.subCat = subCat;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }
}
