/*
 * Orders translation languages by displayName using the given Collator, so the collator's strength
 * decides whether case and accents count.
 */
package app.download2;

import java.text.Collator;
import java.util.Comparator;

public final class LanguageNameComparator implements Comparator {
    public final Collator collator;

    @Override // java.util.Comparator
    public final int compare(Object obj, Object other) {
        return this.collator.compare(((TranslationLanguages.Language) obj).displayName, ((TranslationLanguages.Language) other).displayName);
    }

    public LanguageNameComparator(Collator collator) {
        this.collator = collator;
    }
}
