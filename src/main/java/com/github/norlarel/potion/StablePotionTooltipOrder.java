/*
 * Sorts the entries of an attribute-modifier multimap into a fixed order so tooltip lines come out
 * the same on every call. The order is by key string, then by func_111169_c, then by
 * func_111164_d. The result is a new sorted list of entries, and the multimap itself is left
 * unmodified.
 */
package com.github.norlarel.potion;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.ai.attributes.AttributeModifier;

/**
 * 1.6.4: стабильный порядок строк атрибутов в подсказке зелья - по имени атрибута,
 * затем по операции и величине модификатора.
 */
public final class StablePotionTooltipOrder {

    private StablePotionTooltipOrder() {
    }

    public static Collection stabilize(Multimap multimap) {
        // The multimap is raw. Keys must be Strings and values AttributeModifiers, or compare
        // throws ClassCastException.
        List<Map.Entry<String, AttributeModifier>> entries = new ArrayList<Map.Entry<String, AttributeModifier>>(multimap.entries());
        Collections.sort(entries, new Comparator<Map.Entry<String, AttributeModifier>>() {
            @Override
            public int compare(Map.Entry<String, AttributeModifier> left, Map.Entry<String, AttributeModifier> right) {
                int byKey = left.getKey().compareTo(right.getKey());
                if (byKey != 0) {
                    return byKey;
                }
                AttributeModifier leftModifier = left.getValue();
                AttributeModifier rightModifier = right.getValue();
                int byOperation = Integer.compare(leftModifier.func_111169_c(), rightModifier.func_111169_c());
                if (byOperation != 0) {
                    return byOperation;
                }
                // Collections.sort is stable, so entries equal on all three criteria keep the
                // multimap's iteration order.
                return Double.compare(leftModifier.func_111164_d(), rightModifier.func_111164_d());
            }
        });
        return entries;
    }
}
