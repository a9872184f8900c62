package com.github.norlarel.visual.asm;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

/**
 * ClassWriter для трансформеров: общий суперкласс ищется по байтам классов, без
 * {@code Class.forName}. Загрузка класса посреди трансформации подняла бы игровые классы
 * до того, как их пропатчат.
 */
final class SafeClassWriter extends ClassWriter {

    private static final String OBJECT = "java/lang/Object";

    SafeClassWriter(int flags) {
        super(flags);
    }

    /**
     * Both super-class chains are read from the class files the loader can find as resources.
     * Where a chain cannot be read further it ends in java/lang/Object, and an interface on either
     * side also gives java/lang/Object, as ASM's own version does.
     */
    @Override
    protected String getCommonSuperClass(String type1, String type2) {
        if (type1.equals(type2)) return type1;
        // The sets stop a malformed chain that loops back on itself.
        Set<String> chain1 = new HashSet<String>();
        for (String t = type1; t != null && chain1.add(t); t = superName(t)) { }
        Set<String> chain2 = new HashSet<String>();
        for (String t = type2; t != null && chain2.add(t); t = superName(t)) {
            if (chain1.contains(t)) return t;
        }
        return OBJECT;
    }

    /**
     * The super class of {@code type}, null at java/lang/Object. An unreadable
     * class, an array or an interface answers java/lang/Object.
     */
    private String superName(String type) {
        if (OBJECT.equals(type)) return null;
        if (type.startsWith("[")) return OBJECT;
        ClassLoader loader = getClass().getClassLoader();
        InputStream in = null;
        try {
            in = loader != null ? loader.getResourceAsStream(type + ".class")
                    : ClassLoader.getSystemResourceAsStream(type + ".class");
            if (in == null) return OBJECT;
            ClassReader reader = new ClassReader(in);
            String superName = reader.getSuperName();
            if ((reader.getAccess() & Opcodes.ACC_INTERFACE) != 0 || superName == null) return OBJECT;
            return superName;
        } catch (Exception e) {
            return OBJECT;
        } finally {
            if (in != null) {
                try { in.close(); } catch (Exception ignored) { }
            }
        }
    }
}
