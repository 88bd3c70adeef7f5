package com.lanrarix.connect.common.model.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandParameterTest {

    @Test
    void convertsTextAndJsonValues() {
        assertEquals(2050, new CommandParameter("runtime-server-port", " 2050 ").valueAsInt());
        assertEquals(2050, new CommandParameter("runtime-server-port", 2050L).valueAsInt());
        assertEquals(4096L, new CommandParameter("page-size", "4096").valueAsLong());
        assertEquals(4096L, new CommandParameter("page-size", 4096).valueAsLong());
        assertTrue(new CommandParameter("use-ssla", "TRUE").valueAsBoolean());
        assertTrue(new CommandParameter("use-ssla", Boolean.TRUE).valueAsBoolean());
        assertFalse(new CommandParameter("use-ssla", "yes").valueAsBoolean());
        assertEquals("12", new CommandParameter("limit", 12).valueAsString());
    }

    @Test
    void missingAndBadValues() {
        CommandParameter none = new CommandParameter("limit", null);
        assertNull(none.valueAsString());
        assertNull(none.valueAsInt());
        assertFalse(none.valueAsBoolean());
        assertThrows(NumberFormatException.class, () -> new CommandParameter("limit", "ten").valueAsInt());
    }
}
