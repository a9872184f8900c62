package com.github.norlarel.guiapi.settings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Универсальное хранилище настроек модификаций.
 *
 * <p>Каждая модификация через API регистрирует свои настройки — каждая на своей строке:
 * <ul>
 *     <li>{@link #registerToggle} — булевый переключатель;</li>
 *     <li>{@link #registerKey}   — настраиваемое сочетание клавиш;</li>
 *     <li>{@link #registerChoice} — выбор из заранее заданных вариантов.</li>
 * </ul>
 * Потом она читает значение через {@link #getBool(String, boolean)},
 * {@link #getKey(String, int)} или {@link #getChoice(String, int)} и применяет его само.
 *
 * <p>Все настройки лежат <b>в одном файле</b> {@code modsettings.cfg}
 * в папке, переданной в {@link #init(File)}.
 * Формат — простой {@code ключ=значение} на строке, {@code #} это комментарий.
 *
 * <p>Ключ настройки должен быть стабильным между запусками, например
 * {@code "exampleMod.hotkey"} — {@code ИмяМода.Настройка}. Если ключ в файле уже
 * есть, значение восстановится, а не станет дефолтным.
 */
public final class ModSettings {

    private static final String FILE_NAME = "modsettings.cfg";

    /** Запись одной настройки. */
    public static final class Entry {
        public final String id;
        public final String label;
        public final boolean isKey;     // true — сочетание клавиш, false — переключатель или выбор
        public final boolean isChoice;  // true — выбор из строк
        public final boolean defaultBool;
        public final int defaultKey;
        public final int defaultChoice;
        private final String[] options;                       // для выбора
        /**
         * Volatile because the getters and the settings screen read and write these outside the
         * class lock.
         */
        private volatile boolean boolValue;
        private volatile int keyValue;
        private volatile int choiceValue;

        Entry(String id, String label, boolean isKey, boolean defaultBool, int defaultKey) {
            this(id, label, isKey, false, defaultBool, defaultKey, null, 0);
        }

        Entry(String id, String label, boolean isKey, boolean isChoice, boolean defaultBool,
              int defaultKey, String[] options, int defaultChoice) {
            this.id = id;
            this.label = label;
            this.isKey = isKey;
            this.isChoice = isChoice;
            this.defaultBool = defaultBool;
            this.defaultKey = defaultKey;
            // Copied, so later changes to the caller's array have no effect. Null becomes an empty
            // array.
            this.options = options == null ? new String[0] : options.clone();
            // clampIndex reads options, so options must be assigned first.
            this.defaultChoice = clampIndex(defaultChoice);
            this.boolValue = defaultBool;
            this.keyValue = defaultKey;
            this.choiceValue = this.defaultChoice;
        }

        /** Зажать индекс выбора в пределах списка вариантов. */
        private int clampIndex(int index) {
            // With no options every index maps to 0. With 3 options, -1 gives 0 and 5 gives 2.
            if (this.options.length == 0) return 0;
            if (index < 0) return 0;
            return index >= this.options.length ? this.options.length - 1 : index;
        }

        public int getChoice() { return this.choiceValue; }

        public void setChoice(int index) { this.choiceValue = clampIndex(index); }

        public int optionCount() { return this.options.length; }

        /** Текст текущего выбора (пусто, если выбора нет). */
        public String optionLabel() {
            return this.options.length == 0 ? "" : this.options[clampIndex(this.choiceValue)];
        }

        public boolean getBool() { return this.boolValue; }

        public void setBool(boolean value) { this.boolValue = value; }

        public int getKey() { return this.keyValue; }

        public void setKey(int value) { this.keyValue = value; }

        public void resetToDefault() {
            this.boolValue = this.defaultBool;
            this.keyValue = this.defaultKey;
            this.choiceValue = this.defaultChoice;
        }

        String serialize() {
            if (this.isKey) return Integer.toString(this.keyValue);
            if (this.isChoice) return Integer.toString(this.choiceValue);
            return Boolean.toString(this.boolValue);
        }

        /**
         * Null, blank or non-numeric input keeps the current value. A toggle becomes true only for
         * "true" in any letter case. Key codes are not range-checked.
         */
        void deserialize(String raw) {
            if (raw == null) return;
            String s = raw.trim();
            if (s.length() == 0) return;
            if (this.isKey) {
                try { this.keyValue = Integer.parseInt(s); } catch (NumberFormatException ignored) { }
            } else if (this.isChoice) {
                try { this.choiceValue = clampIndex(Integer.parseInt(s)); } catch (NumberFormatException ignored) { }
            } else {
                this.boolValue = Boolean.parseBoolean(s);
            }
        }
    }

    // реестр записей и сырые значения из файла

    private static final Map<String, Entry> ENTRIES = new LinkedHashMap<String, Entry>();
    /**
     * Holds every id read from the file, registered or not. save writes them all back, so values
     * of settings not registered in this run survive.
     */
    private static final Map<String, String> RAW = new LinkedHashMap<String, String>();
    /**
     * Copy-on-write snapshot, replaced whole on each register. The unsynchronized getters read it
     * without ever seeing a map mid-change.
     */
    private static volatile Map<String, Entry> view = Collections.emptyMap();
    private static File file;

    private ModSettings() { }

    /** Указать папку для файла; значения подгрузятся, применятся к уже зарегистрированным. */
    public static synchronized void init(File configDir) {
        // A null folder leaves file as it was. With no earlier init, save writes nothing.
        if (configDir == null) return;
        file = new File(configDir, FILE_NAME);
        load();
        // Entries registered later pick up their file values in register instead.
        for (Entry e : ENTRIES.values()) e.deserialize(RAW.get(e.id));
    }

    // регистрация

    /** Зарегистрировать булевый переключатель. Повторы игнорируются. */
    public static synchronized Entry registerToggle(String id, String label, boolean defaultValue) {
        return register(new Entry(id, label, false, defaultValue, 0));
    }

    /** Зарегистрировать настраиваемое сочетание клавиш. Повторы игнорируются. */
    public static synchronized Entry registerKey(String id, String label, int defaultKey) {
        return register(new Entry(id, label, true, false, defaultKey));
    }

    /**
     * Зарегистрировать выбор из вариантов (например, «выключено / ядро / ядро+статин»).
     * Переключается по кругу. Повторы игнорируются.
     *
     * @param options      варианты, порядок значит номер
     * @param defaultIndex какой выбран по умолчанию (0, 1, 2, …)
     */
    public static synchronized Entry registerChoice(String id, String label, String[] options,
                                                    int defaultIndex) {
        return register(new Entry(id, label, false, true, false, 0, options, defaultIndex));
    }

    private static Entry register(Entry entry) {
        Entry existing = ENTRIES.get(entry.id);
        // A repeated id returns the first entry unchanged, even if its kind, label or defaults
        // differ.
        if (existing != null) return existing;
        // A value already loaded from the file overrides the default before the entry becomes
        // visible.
        entry.deserialize(RAW.get(entry.id)); // учитываем уже загруженное значение
        ENTRIES.put(entry.id, entry);
        view = new LinkedHashMap<String, Entry>(ENTRIES);
        return entry;
    }

    // получение значений (для применения кодом)

    /** Логическое значение настройки; всегда безопасно (фолбэк, если не зарегистрирована). */
    public static boolean getBool(String id, boolean fallback) {
        Entry e = view.get(id);
        return e == null || e.isKey ? fallback : e.getBool();
    }

    /** Текущий код клавиши; всегда безопасно (фолбэк, если не зарегистрирована). */
    public static int getKey(String id, int fallback) {
        Entry e = view.get(id);
        return e == null || !e.isKey ? fallback : e.getKey();
    }

    /** Текущий выбор настройки-выбора; всегда безопасно (фолбэк, если не зарегистрирована). */
    public static int getChoice(String id, int fallback) {
        Entry e = view.get(id);
        return e == null || !e.isChoice ? fallback : e.getChoice();
    }

    public static int count() {
        return view.size();
    }

    public static List<Entry> entries() {
        // A copy in registration order, which callers may change freely.
        return new ArrayList<Entry>(view.values());
    }

    /** Открыть экран настроек поверх текущего экрана. */
    public static void open() {
        GuiModSettings.open();
    }

    // хранение


    public static synchronized void save() {
        if (file == null) return;
        // Syncs RAW first. LinkedHashMap keeps position on re-put, so ids keep their file order
        // and newly registered ones are appended.
        for (Entry e : ENTRIES.values()) RAW.put(e.id, e.serialize());

        BufferedWriter out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();

            // The whole file is rewritten. Comment and blank lines skipped by load are lost.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            for (Map.Entry<String, String> e : RAW.entrySet()) {
                out.write(e.getKey());
                out.write('=');
                out.write(e.getValue() == null ? "" : e.getValue());
                out.newLine();
            }
        } catch (Exception ex) {
            // Failures are only logged. Values in memory stay changed.
            System.err.println("[GuiAPI][ModSettings] Не сохранил " + file + ": " + ex);
        } finally {
            if (out != null) {
                try { out.close(); } catch (Exception ignored) { }
            }
        }
    }

    /**
     * RAW is cleared even when the file is missing. Called only from init, under its lock.
     */
    private static void load() {
        RAW.clear();
        if (file == null || !file.isFile()) return;

        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                String s = line.trim();
                if (s.length() == 0 || s.charAt(0) == '#') continue;
                int eq = s.indexOf('=');
                // Lines without '=' or with an empty key are skipped. Only the first '=' splits,
                // so "a=b=c" gives key a and value "b=c". A later duplicate key wins.
                if (eq <= 0) continue;
                RAW.put(s.substring(0, eq).trim(), s.substring(eq + 1).trim());
            }
        } catch (Exception ex) {
            System.err.println("[GuiAPI][ModSettings] Не прочитал " + file + ": " + ex);
        } finally {
            if (in != null) {
                try { in.close(); } catch (Exception ignored) { }
            }
        }
    }
}
