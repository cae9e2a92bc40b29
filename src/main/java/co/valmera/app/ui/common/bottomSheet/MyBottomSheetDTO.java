/*
 * One list option. Its name, id and optional icon are fixed at construction; only the selected
 * flag changes, through setIsSelected as the user picks.
 */
package co.valmera.app.ui.common.bottomSheet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One option of a bottom-sheet list or a multi-select list: its name, optional icon and id. The id
 * also tells the option's kind where a list offers actions (so it is read as the type too).
 */
public class MyBottomSheetDTO {

    @NonNull
    private final String name;
    /**
     * Null means the option has no icon.
     */
    @Nullable
    @DrawableRes
    private final Integer iconRes;
    private final int id;
    /**
     * Starts false for every new option.
     */
    private boolean selected;

    public MyBottomSheetDTO(@NonNull String name, @Nullable @DrawableRes Integer iconRes, int id) {
        this.name = name;
        this.iconRes = iconRes;
        this.id = id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Nullable
    public Integer getIconRes() {
        return iconRes;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
