/*
 * Checks that lite message builders copy on write. A message taken from buildPartial keeps its
 * values after the builder changes. The repeated items list of a built message is separate from
 * the builder's list.
 */
package app.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LiteBuilderTest {
    @Test
    public void settingsBuilderCopiesOnWrite() {
        // Both setters return the builder, so calls chain; the first message is taken at page 3.
        SettingsMessage.SettingsBuilder builder = SettingsMessage.newBuilder().setPageNumber(3).setEnabled(true);
        SettingsMessage first = builder.buildPartial();
        Payload payload = new Payload.Builder().buildPartial();
        // setPrimary takes a builder while setSecondary takes a built message, and the same
        // builder goes on changing after the first build.
        SettingsMessage second = builder.setPageNumber(4).setSecondary(payload).setPrimary(new Payload.Builder()).buildPartial();
        assertEquals(3, first.getPageNumber());
        assertFalse(first.hasSecondary());
        // An unset message field gives the shared default instance while hasSecondary stays false.
        assertSame(Payload.DEFAULT_INSTANCE, first.getSecondary());
        assertEquals(4, second.getPageNumber());
        assertSame(payload, second.getSecondary());
        assertTrue(first.isEnabled() && second.isEnabled());
    }

    @Test
    public void itemBatchBuilderKeepsBuiltListsApart() {
        ItemBatchMessage.ItemBatchBuilder builder = ItemBatchMessage.newBuilder().setName("n")
                .addItem(new ItemMessage.Builder()).addItem(new ItemMessage.Builder());
        ItemBatchMessage first = builder.buildPartial();
        ItemMessage item = new ItemMessage.Builder().buildPartial();
        // Removing an item after the first build leaves the first message with both items.
        ItemBatchMessage second = builder.removeItem(0).setTimestamp(5).buildPartial();
        builder.setItem(0, item);
        assertEquals(2, first.getItemsCount());
        assertFalse(first.hasTimestamp());
        assertEquals(1, second.getItemsCount());
        // Setting item 0 on the builder after the second build does not reach the second message;
        // the builder holds the given item itself.
        assertNotSame(item, second.getItem(0));
        assertSame(item, builder.getItem(0));
        assertEquals(5, builder.getTimestamp());
        assertEquals("n", second.getName());
        // The default instance's list is untouched by every builder above.
        assertEquals(0, ItemBatchMessage.DEFAULT_INSTANCE.getItemsCount());
    }
}
