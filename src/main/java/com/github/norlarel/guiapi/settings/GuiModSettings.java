/*
 * Builds and runs the in-game settings screen for the entries that ModSettings registers. Each
 * time the screen is laid out it takes a fresh snapshot of the entries and makes one value button
 * per entry, kept at the same index. An inner scrolling list positions and draws those buttons and
 * passes row clicks to rowClicked. A click flips a toggle, moves a choice to its next option, or
 * arms key listening, and the next key press then sets that key. Every change is saved through
 * ModSettings.save(), and Done or Escape returns to the parent screen.
 */
package com.github.norlarel.guiapi.settings;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSlot;
import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.input.Keyboard;

@SideOnly(Side.CLIENT)
public class GuiModSettings extends GuiScreen {

    private static final int DONE_ID = 900;
    private static final int LIST_TOP = 32;
    /**
     * The list ends 52 px above the bottom, which leaves room for the key hint drawn at height-44
     * and the Done button at height-28.
     */
    private static final int LIST_BOTTOM_MARGIN = 52;
    private static final int ROW_HEIGHT = 24;
    private static final int VALUE_WIDTH = 90;

    private final GuiScreen parent;
    private List<ModSettings.Entry> entries = new ArrayList<ModSettings.Entry>();
    /** Гуи-кнопки, по одной на запись (позиции выставляет список при отрисовке). */
    private final List<GuiButton> rowButtons = new ArrayList<GuiButton>();
    /**
     * Rebuilt on every layout pass, so it always matches the current screen size and entry
     * snapshot.
     */
    private SettingsList list;
    /** Индекс записи, для которой сейчас ждём нажатие клавиши (-1 — никакой). */
    private int listening = -1;

    public GuiModSettings(GuiScreen parent) {
        this.parent = parent;
    }

    /** Открыть экран настроек поверх текущего экрана. */
    public static void open() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null) return;
        mc.func_71373_a(new GuiModSettings(mc.field_71462_r));
    }


    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        this.field_73887_h.clear();
        this.rowButtons.clear();
        this.listening = -1;

        // The row buttons below are built from this snapshot and share its indexes, so a row index
        // means the same entry in both lists.
        this.entries = ModSettings.entries();
        for (int i = 0; i < this.entries.size(); i++) {
            // The 0,0 position is only a placeholder that SettingsList overwrites before each
            // draw. These buttons are not added to the screen's button list, so only row clicks
            // reach them, never the Done handler.
            this.rowButtons.add(new GuiButton(i, 0, 0, VALUE_WIDTH, 20, valueLabel(i)));
        }

        this.list = new SettingsList(Minecraft.func_71410_x(), this.field_73880_f, this.field_73881_g,
                LIST_TOP, this.field_73881_g - LIST_BOTTOM_MARGIN, ROW_HEIGHT);

        this.field_73887_h.add(new GuiButton(DONE_ID, this.field_73880_f / 2 - 100, this.field_73881_g - 28,
                200, 20, "Готово"));
    }

    private String valueLabel(int index) {
        ModSettings.Entry e = this.entries.get(index);
        if (e.isKey) {
            // The row being listened to shows its current key in yellow between markers, for
            // example "> SPACE <".
            if (this.listening == index) return "\u00a7e> " + keyName(e.getKey()) + " <";
            return keyName(e.getKey());
        }
        if (e.isChoice) return e.optionLabel();
        return e.getBool() ? "\u00a7aВкл" : "\u00a7cВыкл";
    }

    private static String keyName(int code) {
        // A key code at or below Keyboard.KEY_NONE counts as unassigned. A code that Keyboard
        // cannot name is shown as "#" plus the code.
        if (code <= Keyboard.KEY_NONE) return "не задана";
        String n = Keyboard.getKeyName(code);
        return n == null ? "#" + code : n;
    }

    private void refreshLabels() {
        for (int i = 0; i < this.rowButtons.size(); i++) {
            this.rowButtons.get(i).field_73744_e = valueLabel(i);
        }
    }

    private void rowClicked(int index) {
        if (index < 0 || index >= this.entries.size()) return;
        Minecraft.func_71410_x().field_71416_A.func_77366_a("random.click", 1.0F, 1.0F);
        ModSettings.Entry e = this.entries.get(index);
        if (e.isKey) {
            this.listening = index;
        } else if (e.isChoice) {
            int count = e.optionCount();
            if (count > 0) {
                // The choice wraps around: with 3 options, index 2 becomes (2+1)%3 = 0. The count
                // check avoids a modulo by zero.
                e.setChoice((e.getChoice() + 1) % count);
                ModSettings.save();
            }
        } else {
            e.setBool(!e.getBool());
            ModSettings.save();
        }
        refreshLabels();
    }

    @Override
    protected void func_73875_a(GuiButton button) {
        if (button.field_73741_f == DONE_ID) close();
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        // While listening, every key press goes to the assignment. Escape only cancels and leaves
        // the key as it was, and in both cases listening ends here.
        if (this.listening >= 0 && this.listening < this.entries.size()) {
            if (keyCode != Keyboard.KEY_ESCAPE) {
                this.entries.get(this.listening).setKey(keyCode);
                ModSettings.save();
            }
            this.listening = -1;
            refreshLabels();
            return;
        }
        if (keyCode == Keyboard.KEY_ESCAPE) {
            close();
            return;
        }
        super.func_73869_a(typedChar, keyCode);
    }

    private void close() {
        Minecraft.func_71410_x().func_71373_a(this.parent);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // The list is drawn first so the title and hint appear on top of it, and super draws the
        // Done button last.
        this.list.func_77211_a(mouseX, mouseY, partialTicks);

        func_73732_a(this.field_73886_k, "Настройки модификаций",
                this.field_73880_f / 2, 12, 0xFFFFFF);

        if (this.entries.isEmpty()) {
            func_73732_a(this.field_73886_k,
                    "\u00a77Настраивать пока нечего",
                    this.field_73880_f / 2, this.field_73881_g / 2 - 4, 0xFFFFFF);
        } else if (this.listening >= 0) {
            func_73732_a(this.field_73886_k,
                    "\u00a7eНажмите клавишу (Esc - отмена)",
                    this.field_73880_f / 2, this.field_73881_g - 44, 0xFFFFFF);
        }

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /** Прокручиваемый список: слева кнопка-значение, справа название. */
    private class SettingsList extends GuiSlot {

        SettingsList(Minecraft mc, int width, int height, int top, int bottom, int slotHeight) {
            super(mc, width, height, top, bottom, slotHeight);
        }

        @Override
        protected int func_77217_a() {
            return GuiModSettings.this.entries.size();
        }

        @Override
        protected void func_77213_a(int slotIndex, boolean doubleClick) {
            rowClicked(slotIndex);
        }

        @Override
        protected boolean func_77218_a(int slotIndex) {
            // The row waiting for a key is drawn as selected.
            return GuiModSettings.this.listening == slotIndex;
        }

        @Override
        protected void func_77221_c() {
        }

        @Override
        protected void func_77214_a(int slotIndex, int entryRight, int slotTop, int slotBuffer,
                                    Tessellator tessellator) {
            // Skips any slot index outside the row buttons, which can differ from entries only if
            // the two lists fall out of step.
            if (slotIndex < 0 || slotIndex >= GuiModSettings.this.rowButtons.size()) return;

            GuiButton btn = GuiModSettings.this.rowButtons.get(slotIndex);
            // The button starts 2 px to the right of entryRight and is 90 px wide. The entry label
            // is drawn at entryRight+102, leaving a 10 px gap after the button.
            btn.field_73746_c = entryRight + 2;
            btn.field_73743_d = slotTop;
            btn.func_73737_a(Minecraft.func_71410_x(), this.field_77230_e, this.field_77227_f);

            GuiModSettings.this.field_73886_k.func_78261_a(
                    GuiModSettings.this.entries.get(slotIndex).label,
                    entryRight + VALUE_WIDTH + 12, slotTop + 6, 0xFFFFFF);
        }
    }
}
