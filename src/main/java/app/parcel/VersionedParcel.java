package app.parcel;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * A parcel of numbered fields. Subclasses say how field headers and strings are written and read;
 * the three maps cache the read and write methods and parcelizer classes found by reflection, and
 * are shared with the child parcels.
 */
public abstract class VersionedParcel {
    protected final ArrayMap<String, Method> readMethods;
    protected final ArrayMap<String, Method> writeMethods;
    protected final ArrayMap<String, Class> parcelizerClasses;

    public VersionedParcel(ArrayMap<String, Method> readMethods, ArrayMap<String, Method> writeMethods, ArrayMap<String, Class> parcelizerClasses) {
        this.readMethods = readMethods;
        this.writeMethods = writeMethods;
        this.parcelizerClasses = parcelizerClasses;
    }

    /** A parcel reading or writing the nested object that starts at the current position. */
    public abstract VersionedParcel createChild();

    /** Ends the field that is being written. */
    public abstract void closeFieldHeader();

    /** Moves to the field with this id, telling whether it is there. */
    public abstract boolean hasField(int fieldId);

    /** Starts writing the field with this id. */
    public abstract void writeFieldHeader(int fieldId);

    public abstract String readString();
}
