/*
 * Stores fields in an Android Parcel as a size int, an id int and then the data, and finds them
 * again by jumping from header to header. On the write side, writeFieldHeader first closes the
 * previous field, notes in keyPositions where the new header starts, and writes a zero placeholder
 * size plus the id; closeFieldHeader later writes the real size over it. On the read side,
 * hasField walks the headers from dataPosition, using each stored size to reach the next one.
 * createChild opens a nested instance over part of the same Parcel that shares the method and
 * class maps.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import app.util.BundleBuilder;

import java.lang.reflect.Method;

/* Parcel-backed VersionedParcel: every field is written as its size, its id and then its data. */
public class ParcelVersionedParcel extends VersionedParcel {
    /**
     * Id of the field being written; it stays -1 until the first writeFieldHeader, so
     * closeFieldHeader patches nothing before then.
     */
    public int currentFieldId;
    public int currentFieldValue;
    public int dataPosition;
    public final int endOffset;
    public final Parcel parcel;
    public final String prefix;
    /**
     * Maps a field id to the offset of its size int, so the size can be written once the data is
     * done; a repeated id replaces the older offset.
     */
    public final SparseIntArray keyPositions = new SparseIntArray();
    public final int startOffset;

    public ParcelVersionedParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public ParcelVersionedParcel(Parcel parcel, int startOffset, int endOffset, String prefix, ArrayMap<String, Method> readMethodMap, ArrayMap<String, Method> writeMethodMap, ArrayMap<String, Class> clsActionMap) {
        super(readMethodMap, writeMethodMap, clsActionMap);
        this.currentFieldId = -1;
        this.dataPosition = 0;
        this.currentFieldValue = -1;
        this.parcel = parcel;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.dataPosition = this.startOffset;
        this.prefix = prefix;
    }

    @Override
    public VersionedParcel createChild() {
        int start = this.parcel.dataPosition();
        int end = this.dataPosition;
        // If nothing has been read yet, the child reaches to this instance's end.
        if (end == this.startOffset) {
            end = this.endOffset;
        }
        return new ParcelVersionedParcel(this.parcel, start, end, BundleBuilder.concat(new StringBuilder(), this.prefix, "  "), this.readMethods, this.writeMethods, this.parcelizerClasses);
    }

    /** Writes the size of the field that is currently open into its header. */
    @Override
    public void closeFieldHeader() {
        int fieldId = this.currentFieldId;
        if (fieldId >= 0) {
            int headerPosition = this.keyPositions.get(fieldId);
            int endPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(headerPosition);
            // The size counts from the start of the header, so it includes the 8 header bytes: a
            // header at 100 with one int of data ends at 112 and stores 12.
            this.parcel.writeInt(endPosition - headerPosition);
            this.parcel.setDataPosition(endPosition);
        }
    }

    /** Skips forward field by field until the requested id is found or passed. */
    @Override
    public boolean hasField(int fieldId) {
        while (true) {
            int position = this.dataPosition;
            if (position >= this.endOffset) {
                if (this.currentFieldValue == fieldId) {
                    return true;
                }
                return false;
            } else if (this.currentFieldValue == fieldId) {
                return true;
            } else {
                // Ids are compared as decimal strings: with current id 5 and requested id 3, "5"
                // sorts after "3" and the search stops.
                int compareTo = String.valueOf(this.currentFieldValue).compareTo(String.valueOf(fieldId));
                if (compareTo > 0) {
                    return false;
                }
                this.parcel.setDataPosition(position);
                int size = this.parcel.readInt();
                this.currentFieldValue = this.parcel.readInt();
                // After these reads the Parcel sits at this field's data, so a later true return
                // leaves it ready to read the value, while dataPosition moves on to the next
                // header.
                this.dataPosition += size;
            }
        }
    }

    @Override
    public void writeFieldHeader(int fieldId) {
        closeFieldHeader();
        this.currentFieldId = fieldId;
        this.keyPositions.put(this.currentFieldId, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(this.currentFieldId);
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }
}
