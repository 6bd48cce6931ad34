/*
 * Base for models identified by a long id. The id is appended to BaseModel's parcel data after the
 * parent's fields. Equality and hashing both rest on the id.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UniqueBaseModel extends BaseModel implements UniqueModel {
    private long id;

    /**
     * The id stays 0 until setId is called.
     */
    UniqueBaseModel() {
        super();
    }

    UniqueBaseModel(Parcel in) {
        super(in);
        id = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = false;
        if (other != null && other instanceof UniqueBaseModel) {
            UniqueBaseModel otherModel = (UniqueBaseModel) other;
            // Equality needs matching ids and identical runtime classes. For example, an
            // UnavailableProduct with id 5 is not equal to a plain UniqueBaseModel with id 5, even
            // though both share a hash.
            equal = (this.id == otherModel.id) && (this.getClass() == other.getClass());
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The hash comes from the id alone, so objects that are equal always hash alike.
        return Long.valueOf(this.id).hashCode();
    }

    public static final Parcelable.Creator<UniqueBaseModel> CREATOR = new Parcelable.Creator<UniqueBaseModel>() {
        @Override
        public UniqueBaseModel createFromParcel(Parcel in) {
            return new UniqueBaseModel(in);
        }

        @Override
        public UniqueBaseModel[] newArray(int size) {
            return new UniqueBaseModel[size];
        }
    };
}
