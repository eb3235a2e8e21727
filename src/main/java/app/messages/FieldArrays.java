/*
 * Helps a parser size an array for a repeated field by counting consecutive fields with the same
 * tag without consuming them.
 */
package app.messages;

import java.io.IOException;

public final class FieldArrays {
    /**
     * Counts how many fields with this tag follow in a row, starting at the one whose tag was
     * just read, and then rewinds so the caller reads them.
     */
    public static int getRepeatedFieldArrayLength(StreamCodedInput input, int tag) throws IOException {
        // The position just after the first tag, so rewinding returns to that field's value.
        int startPos = input.bufferPos;
        int arrayLength = 1;
        input.skipField(tag);
        // Counting stops at the first different tag; for example three tag-26 fields in a row
        // followed by tag 8 give 3.
        while (input.readTag() == tag) {
            input.skipField(tag);
            arrayLength++;
        }
        // Restoring position and lastTag leaves the stream as if only the first tag had been read.
        input.bufferPos = startPos;
        input.lastTag = tag;
        return arrayLength;
    }
}
