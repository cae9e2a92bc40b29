package co.valmera.app.data.model.student;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * What is shown when students could not be added: a heading, an HTML description, an image, the
 * contacts that failed and up to two buttons. Handed to the error dialog as a Parcelable argument.
 */
public class StudentErrorModel implements Parcelable {

    private String heading;
    private String description;
    private String imageUrl;
    private Cta cta1;
    private Cta cta2;
    private ArrayList<ContactErrorModel> errorList;
    private TYPE type;

    public StudentErrorModel() {
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Cta getCta1() {
        return cta1;
    }

    public void setCta1(Cta cta1) {
        this.cta1 = cta1;
    }

    public Cta getCta2() {
        return cta2;
    }

    public void setCta2(Cta cta2) {
        this.cta2 = cta2;
    }

    public ArrayList<ContactErrorModel> getErrorList() {
        return errorList;
    }

    public void setErrorList(ArrayList<ContactErrorModel> errorList) {
        this.errorList = errorList;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    protected StudentErrorModel(Parcel in) {
        this.heading = in.readString();
        this.description = in.readString();
        this.imageUrl = in.readString();
        this.cta1 = in.readParcelable(Cta.class.getClassLoader());
        this.cta2 = in.readParcelable(Cta.class.getClassLoader());
        this.errorList = in.createTypedArrayList(ContactErrorModel.CREATOR);
        String typeName = in.readString();
        this.type = typeName == null ? null : TYPE.valueOf(typeName);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(heading);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeParcelable(cta1, flags);
        dest.writeParcelable(cta2, flags);
        dest.writeTypedList(errorList);
        dest.writeString(type == null ? null : type.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StudentErrorModel> CREATOR = new Creator<StudentErrorModel>() {
        @Override
        public StudentErrorModel createFromParcel(Parcel in) {
            return new StudentErrorModel(in);
        }

        @Override
        public StudentErrorModel[] newArray(int size) {
            return new StudentErrorModel[size];
        }
    };

    /**
     * A button of the error dialog.
     */
    public static class Cta implements Parcelable {

        private String text;
        private String color;
        private String bgColor;
        private String borderColor;

        public Cta() {
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getBorderColor() {
            return borderColor;
        }

        public void setBorderColor(String borderColor) {
            this.borderColor = borderColor;
        }

        protected Cta(Parcel in) {
            this.text = in.readString();
            this.color = in.readString();
            this.bgColor = in.readString();
            this.borderColor = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeString(color);
            dest.writeString(bgColor);
            dest.writeString(borderColor);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Cta> CREATOR = new Creator<Cta>() {
            @Override
            public Cta createFromParcel(Parcel in) {
                return new Cta(in);
            }

            @Override
            public Cta[] newArray(int size) {
                return new Cta[size];
            }
        };
    }
}
