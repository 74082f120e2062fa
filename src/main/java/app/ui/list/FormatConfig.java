/*
 * Holds the settings for a masked text input: a primary mask format, alternative formats, custom
 * notations, the strategy for choosing among formats, flags for auto-completion, strictness and
 * digit grouping, and an optional TextWatcher. The full constructor null-checks the format, both
 * lists and the strategy, then stores them. The second constructor fills in defaults chosen by a
 * bit mask before delegating to the first.
 */
package app.ui.list;

import android.text.TextWatcher;

import java.util.List;

import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FormatConfig {

    /**
     * Fields are public and mutable, so code can replace them after construction without passing
     * through the constructor's null checks.
     */
    public String primaryFormat;
    public List affineFormats;
    public List customNotations;

    public AffinityCalculationStrategy affinityCalculationStrategy;
    public TextWatcher textWatcher;
    public boolean isStrict;
    public boolean autoCompletion;
    public boolean groupDigits;

    /**
     * textWatcher and termination may be null. The four checked arguments fail fast with an
     * exception naming the parameter.
     */
    public FormatConfig(
            String primaryFormat,
            List affineFormats,
            List customNotations,
            AffinityCalculationStrategy affinityCalculationStrategy,
            boolean autoCompletion,
            TextWatcher textWatcher,
            MaskedTextChangedListener.ValueListener termination,
            boolean isStrict,
            boolean groupDigits) {
        Intrinsics.checkNotNullParameter(primaryFormat, "primaryFormat");
        Intrinsics.checkNotNullParameter(affineFormats, "affineFormats");
        Intrinsics.checkNotNullParameter(customNotations, "customNotations");
        Intrinsics.checkNotNullParameter(affinityCalculationStrategy, "affinityCalculationStrategy");
        this.primaryFormat = primaryFormat;
        this.affineFormats = affineFormats;
        this.customNotations = customNotations;
        this.affinityCalculationStrategy = affinityCalculationStrategy;
        this.autoCompletion = autoCompletion;
        this.isStrict = isStrict;
        this.groupDigits = groupDigits;
        this.textWatcher = textWatcher;
    }

    // Set bits in mask mark the arguments that take their default values.
    public FormatConfig(String primaryFormat, List affineFormats, List customNotations,
                        AffinityCalculationStrategy affinityCalculationStrategy, boolean autoCompletion, TextWatcher textWatcher,
                        MaskedTextChangedListener.ValueListener termination,
                        boolean isStrict, boolean groupDigits, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: mask = 18 (2 | 16) gives an empty affineFormats list and autoCompletion true,
        // leaving the other arguments as passed. Defaults are substituted before the delegated
        // constructor's null checks, so a null list with its bit set is accepted. Bit 1 is not
        // tested, so primaryFormat is always taken as passed and must be non-null.
        this(primaryFormat, (mask & 2) != 0 ? CollectionsKt.emptyList() : affineFormats,
                (mask & 4) != 0 ? CollectionsKt.emptyList() : customNotations,
                (mask & 8) != 0 ? AffinityCalculationStrategy.WHOLE_STRING : affinityCalculationStrategy,
                (mask & 16) != 0 ? true : autoCompletion, (mask & 32) != 0 ? null : textWatcher,
                (mask & 64) == 0 ? termination : null,
                (mask & 128) != 0 ? false : isStrict,
                (mask & 256) == 0 ? groupDigits : false);
    }

    public final List getAffineFormats() {
        return this.affineFormats;
    }

    public final AffinityCalculationStrategy getAffinityCalculationStrategy() {
        return this.affinityCalculationStrategy;
    }

    public final boolean isGroupDigits() {
        return this.groupDigits;
    }

    public final boolean isAutoCompletion() {
        return this.autoCompletion;
    }

    public final List getCustomNotations() {
        return this.customNotations;
    }

    public final TextWatcher getTextWatcher() {
        return this.textWatcher;
    }

    /**
     * Unlike the other getters, this one and isStrict are not final.
     */
    public String getPrimaryFormat() {
        return this.primaryFormat;
    }

    // Always null: the listener passed to the constructor is not stored.
    public final MaskedTextChangedListener.ValueListener getStyle() {
        return null;
    }

    public boolean isStrict() {
        return this.isStrict;
    }

}
