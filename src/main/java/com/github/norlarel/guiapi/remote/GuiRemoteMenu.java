package com.github.norlarel.guiapi.remote;

import com.github.norlarel.guiapi.GuiApiPacketHandler;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * Scrollable remote settings menu: groups -> sections -> field rows, with a per-page
 * search filter. Each setting slot shows a value button (toggle / cycle / dialog) with
 * the row's label to its right. Text and number fields, and the custom colour entry,
 * open GuiFieldValueDialog.
 */
@SideOnly(Side.CLIENT)
public class GuiRemoteMenu extends GuiScreen {

    private static final ResourceLocation BACKGROUND =
            new ResourceLocation("customnpcs", "textures/gui/menubg.png");

    /**
     * Row value buttons reuse ids 0..n-1 but never enter the button list, so only these two ids
     * reach the action handler.
     */
    private static final int DONE_ID = 900;
    private static final int BACK_ID = 901;

    private static final int XSIZE = 400;
    private static final int YSIZE = 320;

    private static final int HEADER_H   = 28;   // space above the search field
    private static final int FOOTER_H   = 32;   // space below the row list
    private static final int PADDING    = 12;
    private static final int SCROLLBAR_W = 6;
    /**
     * Each row takes 22 px: 18 px drawn plus a 4 px gap. The band is 238 px (320 - 28 - 22 - 32),
     * so about ten rows show.
     */
    private static final int ROW_HEIGHT = 22;   // fixed row height
    private static final int VALUE_WIDTH = 80;
    private static final int BUTTON_H   = 20;
    private static final int DONE_W     = 120;
    private static final int BACK_W     = 70;
    private static final int BUTTON_GAP = 8;
    private static final int SEARCH_H   = 22;

    /** Colour-swatch marker appended to a colour button label. */
    private static final String COLOR_SWATCH = "IIII";
    /** Sentinel enum option: picking it opens the hex-code dialog instead of cycling. */
    private static final String CUSTOM_COLOR_MARKER = "$custom$";

    private final String title;
    private final List<RemoteGroup> groups;

    /** null = folder view; otherwise the group / section being page-viewed. */
    private RemoteGroup openGroup;
    private RemoteSection openSection;

    /** One value-button per row of the open section; rebuilt each rebuildRows(). */
    private final List<GuiButton> rowButtons = new ArrayList<GuiButton>();

    private RowList list;
    private int guiLeft;
    private int guiTop;

    /** Per-page filter search field, rebuilt each initGui() from searchQuery. */
    private GuiTextField searchField;
    /**
     * Kept across re-initialisation so the filter survives a resize. Page changes clear it first.
     */
    private String searchQuery = "";

    /** Maps display slot -> backing (full) index for the current page, after filtering. */
    private final List<Integer> visible = new ArrayList<Integer>();

    // bottom texture coordinate of the background frame
    private static final double FRAME_BOTTOM_V = 216.0 / 256.0;

    /**
     * A null title falls back to a fixed default. The groups list is kept as given, not copied.
     */
    public GuiRemoteMenu(String title, List<RemoteGroup> groups) {
        this.title = (title == null) ? "Настройки" : title;
        this.groups = groups;
    }

    /**
     * Rebuilds the whole layout and runs again on every page change and resize. The search field
     * and row list are recreated each time, so state that must survive lives in this screen's
     * fields.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void func_73866_w_() {
        super.func_73866_w_();
        Keyboard.enableRepeatEvents(true);
        guiLeft = (this.field_73880_f - XSIZE) / 2;
        guiTop = (this.field_73881_g - YSIZE) / 2;
        // Clears the old Done/Back buttons so running this again never stacks duplicates.
        this.field_73887_h.clear();
        // Per-page filter field; applyFilter() derives the visible -> full mapping from searchQuery.
        int fieldW = XSIZE - PADDING * 2 - SCROLLBAR_W - 4;
        searchField = new GuiTextField(this.field_73886_k, guiLeft + PADDING, guiTop + HEADER_H, fieldW, 16);
        searchField.func_73804_f(64);
        // The field object is new on every call, so the stored query is written back into it.
        searchField.func_73782_a(searchQuery);
        searchField.func_73796_b(true);
        // Needs guiLeft and guiTop from above, because the row list bounds are absolute screen
        // coordinates. A new page or size starts the list at its top.
        list = null;
        rebuildRows();
        int btnY = guiTop + YSIZE - PADDING - BUTTON_H;
        // Back appears only below the top level. The pair is centred as one block of 198 px (70 +
        // 8 + 120).
        if (openGroup != null) {
            int totalW = DONE_W + BUTTON_GAP + BACK_W;
            int startX = guiLeft + (XSIZE - totalW) / 2;
            this.field_73887_h.add(new GuiButton(BACK_ID, startX, btnY, BACK_W, BUTTON_H, "Назад"));
            this.field_73887_h.add(new GuiButton(DONE_ID, startX + BACK_W + BUTTON_GAP, btnY, DONE_W, BUTTON_H, "Готово"));
        } else {
            this.field_73887_h.add(new GuiButton(DONE_ID, guiLeft + (XSIZE - DONE_W) / 2, btnY, DONE_W, BUTTON_H, "Готово"));
        }
    }

    /**
     * Count after filtering. All list geometry and hit-testing use this, not fullCount().
     */
    private int rowCount() {
        return visible.size();
    }

    /** Unfiltered size of the page currently on screen. */
    private int fullCount() {
        if (openGroup == null) {
            return groups.size();
        }
        if (openSection == null) {
            return openGroup.sections.size();
        }
        return openSection.rows.size();
    }

    /** (Re)build section-page value buttons, each showing the row's current value, truncated
        to a fixed pixel width. Button index == row index. */
    private void rebuildRows() {
        // A rebuild on the same page, such as a toggle click, keeps the list's scroll.
        float scrolled = (list == null) ? 0.0F : list.amountScrolled;
        rowButtons.clear();
        int top = guiTop + HEADER_H + SEARCH_H;
        int bottom = guiTop + YSIZE - FOOTER_H;
        int contentX = guiLeft + PADDING;
        int scrollBarX = guiLeft + XSIZE - PADDING - SCROLLBAR_W;
        list = new RowList(contentX, scrollBarX, top, bottom, ROW_HEIGHT, guiLeft, guiLeft + XSIZE);
        list.amountScrolled = scrolled;
        if (openSection != null) {
            // 72 px of text leaves 4 px of margin on each side inside the 80 px button.
            int valuePx = VALUE_WIDTH - 8;
            for (int i = 0; i < openSection.rows.size(); i++) {
                RemoteRow row = openSection.rows.get(i);
                // The button id equals the full row index, and drawSlot looks buttons up in
                // rowButtons by that same index.
                rowButtons.add(new GuiButton(i, 0, 0, VALUE_WIDTH, BUTTON_H, valuePreview(row, valuePx)));
            }
        }
        // Filtering runs last, once the page's full count is settled.
        applyFilter();
    }

    /** Truncated label text for a row's value button (kind-aware). */
    private String valuePreview(RemoteRow row, int maxPx) {
        // Toggle and confirm labels carry § colour codes and are not truncated.
        if (row.kind == RemoteRow.KIND_TOGGLE) {
            return parseBool(row.value) ? "§aВкл" : "§cВыкл";
        }
        if (row.kind == RemoteRow.KIND_CONFIRM) {
            return "armed".equals(row.value) ? "§cУверен?" : "§cУдалить";
        }
        if (row.kind == RemoteRow.KIND_COLOR) {
            // colour code followed by the swatch marker
            String code = (row.value == null) ? "" : row.value;
            return truncateToWidth(code + COLOR_SWATCH, maxPx);
        }
        // A null value shows as empty.
        return truncateToWidth(row.value, maxPx);
    }

    /** Truncate a (possibly section-coded) string to a pixel width with "...". */
    private String truncateToWidth(String s, int maxPx) {
        if (s == null) s = "";
        // A string that already fits is returned unchanged, with no ellipsis.
        if (this.field_73886_k.func_78256_a(s) <= maxPx) return s;
        String ellipsis = "...";
        int ellipsisW = this.field_73886_k.func_78256_a(ellipsis);
        // Width left for real characters once the ellipsis is reserved. It is never negative.
        int budget = Math.max(0, maxPx - ellipsisW);
        StringBuilder sb = new StringBuilder();
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A § code and the character after it are copied whole and add no width, so formatting
            // survives the cut.
            if (c == '§' && i + 1 < s.length()) { sb.append(c).append(s.charAt(i + 1)); i++; continue; }
            int cw = this.field_73886_k.func_78263_a(c);
            // Stops at the first character that would overflow. On this path the ellipsis is
            // always appended.
            if (w + cw > budget) break;
            sb.append(c);
            w += cw;
        }
        return sb.toString() + ellipsis;
    }

    /** Rebuild the visible -> full index mapping for the current page and stored query. */
    private void applyFilter() {
        visible.clear();
        // The query is colour-stripped, trimmed and lower-cased once. Labels get the same strip
        // and lower-casing, so matching is a case-insensitive substring test. A whitespace-only
        // query shows everything.
        String query = stripColor(searchQuery).trim().toLowerCase();
        int count = fullCount();
        for (int i = 0; i < count; i++) {
            // Indices are added in ascending order, so filtered rows keep their original order.
            if (query.length() == 0 || matchesQuery(i, query)) {
                visible.add(Integer.valueOf(i));
            }
        }
    }

    /** Leaf-level match: group page -> group label, section page -> section label,
        settings page -> row label. Colour formatting is stripped before comparison. */
    private boolean matchesQuery(int index, String query) {
        String label;
        if (openGroup == null) {
            label = groups.get(index).label;
        } else if (openSection == null) {
            label = openGroup.sections.get(index).label;
        } else {
            label = openSection.rows.get(index).label;
        }
        // A null label strips to empty, so it never matches a non-empty query.
        return stripColor(label).toLowerCase().contains(query);
    }

    private static boolean parseBool(String s) {
        // Only "true", in any letter case, reads as on. Null or any other text reads as off.
        return "true".equalsIgnoreCase(s);
    }

    /**
     * Entering a group always starts at its section list with the filter cleared.
     */
    private void openGroup(RemoteGroup group) {
        this.openGroup = group;
        this.openSection = null;
        this.searchQuery = "";
        this.func_73866_w_();
    }

    private void openSection(RemoteSection section) {
        // Confirm rows start disarmed each time the section is opened.
        for (RemoteRow row : section.rows) {
            if (row.kind == RemoteRow.KIND_CONFIRM) row.value = "";
        }
        this.openSection = section;
        this.searchQuery = "";
        this.func_73866_w_();
    }

    /**
     * Steps one level up: from a section to its group's section list, or from a group to the top.
     * The filter is cleared at every level change.
     */
    private void goBack() {
        if (openSection != null) {
            openSection = null;
        } else {
            openGroup = null;
        }
        this.searchQuery = "";
        this.func_73866_w_();
    }

    /** Activate a visible (display) row: open a group/section folder, or toggle / open / cycle
        a field. The clicked coordinate is a display index; {@code visible} drives dispatch. */
    private void rowClicked(int displayIndex) {
        // displayIndex counts displayed rows and must be mapped through visible before touching
        // the model.
        if (displayIndex < 0 || displayIndex >= visible.size()) return;
        int index = visible.get(displayIndex).intValue();
        if (openGroup == null) {
            if (index >= 0 && index < groups.size()) {
                openGroup(groups.get(index));
            }
            return;
        }
        if (openSection == null) {
            if (index >= 0 && index < openGroup.sections.size()) {
                openSection(openGroup.sections.get(index));
            }
            return;
        }
        if (index < 0 || index >= openSection.rows.size()) return;
        RemoteRow row = openSection.rows.get(index);
        if (row.kind == RemoteRow.KIND_TOGGLE) {
            // Writes "true" or "false" back. A null or unknown value becomes "true".
            row.value = String.valueOf(!parseBool(row.value));
            GuiApiPacketHandler.sendSetField(row.fieldId, row.value);
            // Rebuilt so the button label shows the new value.
            rebuildRows();
        } else if (row.kind == RemoteRow.KIND_CYCLE || row.kind == RemoteRow.KIND_COLOR) {
            // Enum / colour: cycle the predefined option list. For a colour the sentinel
            // option opens custom hex entry instead.
            if (!row.options.isEmpty()) {
                // A value not among the options gives -1, so the next click lands on option 0.
                // With 3 options and the value at index 2, the next index is 0.
                int idx = row.options.indexOf(row.value);
                idx = (idx + 1) % row.options.size();
                String next = row.options.get(idx);
                if (row.kind == RemoteRow.KIND_COLOR && CUSTOM_COLOR_MARKER.equals(next)) {
                    // row.value is left unchanged here. The dialog receives this screen and the
                    // row.
                    Minecraft.func_71410_x().func_71373_a(new GuiFieldValueDialog(this, row));
                } else {
                    row.value = next;
                    GuiApiPacketHandler.sendSetField(row.fieldId, row.value);
                    rebuildRows();
                }
            }
        } else if (row.kind == RemoteRow.KIND_CONFIRM) {
            // Two-step delete: first click arms ("are you sure?"), second click sends the
            // confirmation and returns to the previous page.
            if (!"armed".equals(row.value)) {
                row.value = "armed";
                rebuildRows();
            } else {
                // Sends the literal "confirm", not row.value.
                GuiApiPacketHandler.sendSetField(row.fieldId, "confirm");
                // From a section page this returns to the group's section list.
                goBack();
            }
        } else {
            // Number, text and any other kind fall through to the dialog.
            Minecraft.func_71410_x().func_71373_a(new GuiFieldValueDialog(this, row));
        }
    }

    @Override
    protected void func_73875_a(GuiButton button) {
        // Done closes the menu from any level without stepping back first.
        if (button.field_73741_f == DONE_ID) {
            Minecraft.func_71410_x().func_71373_a(null);
        } else if (button.field_73741_f == BACK_ID) {
            goBack();
        }
        // Section-page value buttons are not in the button list: rowClicked() handles them.
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Draw order sets the layering: background, frame, search field, rows, heading, then super
        // draws Done/Back on top.
        this.func_73873_v_();
        this.drawBackgroundTexture();
        searchField.func_73795_f();
        // Draws the rows, including the row-value buttons at the current scroll position.
        list.drawScreen(mouseX, mouseY);
        StringBuilder heading = new StringBuilder(title);
        // Group and section labels are colour-stripped in the heading. The title is not.
        if (openGroup != null) heading.append(" > ").append(stripColor(openGroup.label));
        if (openSection != null) heading.append(" > ").append(stripColor(openSection.label));
        this.func_73732_a(this.field_73886_k, heading.toString(), guiLeft + XSIZE / 2, guiTop + 10, 0xFFFFFF);
        // The notice needs non-blank filter text. A page that is empty without a filter shows
        // nothing.
        if (rowCount() == 0 && searchField.func_73781_b().trim().length() > 0) {
            // Vertically centred inside the content viewport.
            int midY = (guiTop + HEADER_H + SEARCH_H + guiTop + YSIZE - FOOTER_H) / 2 - 4;
            this.func_73732_a(this.field_73886_k, "\u00A77\u041D\u0438\u0447\u0435\u0433\u043E \u043D\u0435 \u043D\u0430\u0439\u0434\u0435\u043D\u043E", guiLeft + XSIZE / 2, midY, 0xFFFFFF);
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_73876_c() {
        searchField.func_73780_a();
        super.func_73876_c();
    }

    @Override
    protected void func_73864_a(int x, int y, int button) {
        // Row clicks are not handled here. RowList.handleInput polls the mouse while drawing.
        super.func_73864_a(x, y, button);
        searchField.func_73793_a(x, y, button);
    }

    @Override
    protected void func_73869_a(char character, int key) {
        if (key == Keyboard.KEY_ESCAPE) { // Esc: first stage clears the filter, second closes the menu.
            if (searchField.func_73781_b().length() > 0) {
                searchField.func_73782_a("");
                searchQuery = "";
                // The full page shows again. Scroll is clamped on the next frame's input pass.
                applyFilter();
                return;
            }
            Minecraft.func_71410_x().func_71373_a(null);
            return;
        }
        searchField.func_73802_a(character, key);
        String newQuery = searchField.func_73781_b();
        // Re-filters only on an actual text change, so cursor keys leave the mapping alone.
        if (!newQuery.equals(searchQuery)) {
            searchQuery = newQuery;
            applyFilter();
        }
    }

    @Override
    public void func_73874_b() {
        // Undoes the key repeat turned on during setup.
        Keyboard.enableRepeatEvents(false);
        super.func_73874_b();
    }

    /** Strip §-formatting codes. */
    private static String stripColor(String s) {
        // Removes § plus the one character after it. A trailing lone § stays.
        return (s == null) ? "" : s.replaceAll("§.", "");
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    private void drawBackgroundTexture() {
        Minecraft mc = Minecraft.func_71410_x();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        mc.func_110434_K().func_110577_a(BACKGROUND);
        Tessellator tess = Tessellator.field_78398_a;
        tess.func_78382_b();
        // The quad stretches texture columns 0..1 and rows 0..216/256 over the whole 400×320
        // frame, so the image is scaled, not tiled.
        tess.func_78374_a(guiLeft, guiTop + YSIZE, this.field_73735_i, 0.0, FRAME_BOTTOM_V);
        tess.func_78374_a(guiLeft + XSIZE, guiTop + YSIZE, this.field_73735_i, 1.0, FRAME_BOTTOM_V);
        tess.func_78374_a(guiLeft + XSIZE, guiTop, this.field_73735_i, 1.0, 0.0);
        tess.func_78374_a(guiLeft, guiTop, this.field_73735_i, 0.0, 0.0);
        tess.func_78381_a();
    }

    /** Custom vertical scrollable row-list (mouse wheel + scrollbar-drag). Rows are
        fixed-height: row k is drawn at top + 4 + k*slotHeight - scroll, with height
        slotHeight - 4 (the 4px gap keeps adjacent rows apart). Handles row clicks, clips
        rows to the band between header and footer and draws the scrollbar; rowClicked
        dispatches on the row. */
    private class RowList {
        private final int contentX;     // left edge of the row band
        private final int scrollBarX;   // scrollbar strip left edge
        private final int top;          // band top (y)
        private final int bottom;       // band bottom (y)
        private final int slotHeight;
        private final int scissorLeft;  // content-area left
        private final int scissorRight; // content-area right

        /**
         * Kept within [0, maxScroll] by clampScroll after every input pass.
         */
        private float amountScrolled;   // scroll, in pixels
        /**
         * -1 means the button is up and ready for a new press. -2 means the press began outside
         * the band and is ignored until release. A value of 0 or more is the last y of an active
         * drag. Starting at -2 ignores a button already held when the list is created.
         */
        private float initialClickY = -2.0F;
        /**
         * 1 when dragging rows. Negative and scaled when dragging the thumb.
         */
        private float scrollMultiplier = 1.0F;

        RowList(int contentX, int scrollBarX, int top, int bottom, int slotHeight,
                int scissorLeft, int scissorRight) {
            this.contentX = contentX;
            this.scrollBarX = scrollBarX;
            this.top = top;
            this.bottom = bottom;
            this.slotHeight = slotHeight;
            this.scissorLeft = scissorLeft;
            this.scissorRight = scissorRight;
        }

        /**
         * Uses the filtered count, so filtering shrinks the scroll range.
         */
        private int contentHeight() { return rowCount() * slotHeight; }
        /**
         * 20 rows make 440 px in a 238 px band, giving maxScroll 202. 10 rows make 220 px, giving
         * 0 and no scrollbar.
         */
        private int maxScroll() { return Math.max(0, contentHeight() - (bottom - top)); }

        private void clampScroll() {
            float max = maxScroll();
            if (amountScrolled < 0.0F) amountScrolled = 0.0F;
            if (amountScrolled > max) amountScrolled = max;
        }

        void drawScreen(int mouseX, int mouseY) {
            // Input is polled once per frame before drawing, so a click is tested against the rows
            // as last drawn.
            handleInput(mouseX, mouseY);
            int size = rowCount();
            int firstRowY = top + 4 - (int) amountScrolled;
            Minecraft mc = Minecraft.func_71410_x();
            ScaledResolution sr = new ScaledResolution(mc.field_71474_y, mc.field_71443_c, mc.field_71440_d);
            int scale = sr.func_78325_e();
            // Clip every row to the viewport band so a scrolled row cannot escape
            // into the header or footer bands.
            GL11.glEnable(GL11.GL_SCISSOR_TEST);
            // The GL scissor works in window pixels with the origin at the bottom left. Hence
            // height - bottom for y, and the GUI scale factor on every term.
            GL11.glScissor(scissorLeft * scale,
                    (GuiRemoteMenu.this.field_73881_g - bottom) * scale,
                    (scissorRight - scissorLeft) * scale,
                    (bottom - top) * scale);
            for (int i = 0; i < size; i++) {
                int rowY = firstRowY + i * slotHeight;
                int rowHeight = slotHeight - 4;
                // Rows wholly outside the band are skipped. Partly visible rows are drawn and
                // clipped by the scissor.
                if (rowY > bottom || rowY + rowHeight < top) continue;
                drawSlot(i, contentX, rowY, rowHeight, mouseX, mouseY);
            }
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
            int max = maxScroll();
            if (max > 0) {
                // Thumb length is proportional to visible over total height, clamped to
                // 32..band-8. For 440 px of content: 238*238/440 = 128.
                int barSize = (bottom - top) * (bottom - top) / Math.max(1, contentHeight());
                barSize = Math.max(32, Math.min(barSize, bottom - top - 8));
                // amountScrolled is truncated before the multiply. At maxScroll the thumb sits at
                // bottom - barSize.
                int barY = (int) amountScrolled * (bottom - top - barSize) / max + top;
                if (barY < top) barY = top;
                GL11.glDisable(GL11.GL_TEXTURE_2D);
                Tessellator t = Tessellator.field_78398_a;
                t.func_78382_b();                                              // scrollbar bg (black)
                t.func_78384_a(0, 255);
                t.func_78374_a(scrollBarX, bottom, 0.0, 0.0, 1.0);
                t.func_78374_a(scrollBarX + SCROLLBAR_W, bottom, 0.0, 1.0, 1.0);
                t.func_78374_a(scrollBarX + SCROLLBAR_W, top, 0.0, 1.0, 0.0);
                t.func_78374_a(scrollBarX, top, 0.0, 0.0, 0.0);
                t.func_78381_a();
                t.func_78382_b();                                              // scrollbar fill (grey)
                t.func_78384_a(0x808080, 255);
                t.func_78374_a(scrollBarX, barY + barSize, 0.0, 0.0, 1.0);
                t.func_78374_a(scrollBarX + SCROLLBAR_W, barY + barSize, 0.0, 1.0, 1.0);
                t.func_78374_a(scrollBarX + SCROLLBAR_W, barY, 0.0, 1.0, 0.0);
                t.func_78374_a(scrollBarX, barY, 0.0, 0.0, 0.0);
                t.func_78381_a();
                GL11.glEnable(GL11.GL_TEXTURE_2D);
            }
        }

        /** Scroll + slot-click: a row is clicked on mouse press; held motion drags the list or thumb. */
        private void handleInput(int mouseX, int mouseY) {
            int size = rowCount();
            int listLeft = contentX - 2;
            int listRight = scrollBarX - 2;
            int scrollBarRight = scrollBarX + SCROLLBAR_W;
            if (Mouse.isButtonDown(0)) {
                if (initialClickY == -1.0F) {
                    // A press outside the band sets -2, so it neither clicks nor drags.
                    if (mouseY >= top && mouseY <= bottom) {
                        boolean onScrollbar = mouseX >= scrollBarX && mouseX <= scrollBarRight;
                        if (!onScrollbar) {
                            // The -4 matches the offset rows are drawn at. rel >= 0 is checked
                            // separately because integer division maps -21..-1 to idx 0.
                            int rel = mouseY - top + (int) amountScrolled - 4;
                            int idx = rel / slotHeight;
                            if (mouseX >= listLeft && mouseX <= listRight && idx >= 0 && rel >= 0 && idx < size) {
                                // Fires once, on press. rowClicked may rebuild the screen and
                                // replace this RowList; the remaining steps then act on the old
                                // list.
                                rowClicked(idx);
                            }
                        }
                        // Thumb drag uses multiplier = -max/(band - barSize). With max 202 and
                        // thumb 128 the track is 110 px, so 1 px of thumb moves the content about
                        // 1.84 px.
                        if (onScrollbar) {
                            scrollMultiplier = -1.0F;
                            // max(1, ...) keeps the divisor non-zero when nothing scrolls.
                            int max = Math.max(1, maxScroll());
                            int barSize = (bottom - top) * (bottom - top) / Math.max(1, contentHeight());
                            barSize = Math.max(32, Math.min(barSize, bottom - top - 8));
                            scrollMultiplier /= (float) (bottom - top - barSize) / max;
                        } else {
                            scrollMultiplier = 1.0F;
                        }
                        initialClickY = mouseY;
                    } else {
                        initialClickY = -2.0F;
                    }
                } else if (initialClickY >= 0.0F) {
                    // Dragging rows downward scrolls toward the top. The thumb's negative
                    // multiplier reverses that.
                    amountScrolled -= (mouseY - initialClickY) * scrollMultiplier;
                    initialClickY = mouseY;
                }
            } else {
                // Wheel events are drained only while the button is up.
                while (Mouse.next()) {
                    int wheel = Mouse.getEventDWheel();
                    if (wheel != 0) {
                        int dir = wheel > 0 ? -1 : 1;
                        // Each wheel event scrolls half a row (11 px) whatever its magnitude.
                        // Wheel up scrolls toward the top.
                        amountScrolled += dir * slotHeight / 2;
                    }
                }
                initialClickY = -1.0F;
            }
            clampScroll();
        }

        /** Slot = folder entry, or the row's value button followed by its label. */
        private void drawSlot(int displayIndex, int xPos, int yPos, int slotHeight, int mouseX, int mouseY) {
            // Guards against display indices beyond the current filter mapping.
            if (displayIndex < 0 || displayIndex >= visible.size()) return;
            int index = visible.get(displayIndex).intValue();
            int textRight = scrollBarX - 4; // keep long names clear of the scrollbar
            if (openGroup == null) {
                if (index < 0 || index >= groups.size()) return;
                RemoteGroup group = groups.get(index);
                drawFolderSlot(group.label, group.iconKey, xPos, yPos, textRight);
                return;
            }
            if (openSection == null) {
                if (index < 0 || index >= openGroup.sections.size()) return;
                RemoteSection section = openGroup.sections.get(index);
                drawFolderSlot(section.label, section.iconKey, xPos, yPos, textRight);
                return;
            }
            // Setting page: move the pre-built value button to the scroll-adjusted slot.
            if (index < 0 || index >= rowButtons.size()) return;
            GuiButton button = rowButtons.get(index);
            // Repositioned every frame because the position follows scroll. These buttons are
            // drawn only here, never by super.
            button.field_73746_c = xPos + 2;
            button.field_73743_d = yPos;
            button.func_73737_a(Minecraft.func_71410_x(), mouseX, mouseY);
            // Label to the right of the fixed-width value button, truncated to the remaining width.
            RemoteRow row = openSection.rows.get(index);
            // The label starts 12 px right of the 80 px value button.
            int labelX = xPos + VALUE_WIDTH + 12;
            String label = truncateToWidth(row.label, Math.max(0, textRight - labelX));
            field_73886_k.func_78261_a(label, labelX, yPos + 6, 0xFFFFFF);
        }

        /** A folder row = optional icon + left-aligned label, truncated to its remaining width. */
        private void drawFolderSlot(String label, String iconKey, int xPos, int yPos, int textRight) {
            int textX = xPos + 2; // label (after the optional icon) drawn from this left edge
            if (iconKey != null && iconKey.length() > 0) {
                RemoteIcons.draw(iconKey, xPos + 2, yPos + 3);
                // 16 px icon plus a 4 px gap. Only the key is checked, so the text shifts even
                // when the icon resource is missing.
                textX += 20;
            }
            String shown = truncateToWidth(label, Math.max(0, textRight - textX));
            field_73886_k.func_78261_a(shown, textX, yPos + 6, 0xFFFFFF);
        }
    }
}
