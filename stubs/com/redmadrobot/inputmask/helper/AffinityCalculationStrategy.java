/*
 * Stand-in for input-mask-android's AffinityCalculationStrategy (com.redmadrobot:input-mask-android,
 * which no registry serves): how well a text fits a mask, used to pick among a primary and affine
 * formats. Masks are the tree's own mask.MaskFormat.
 */
package com.redmadrobot.inputmask.helper;

import mask.MaskFormat;
import mask.model.CaretString;

public enum AffinityCalculationStrategy {
    /** The mask's own count: +1 for each character it used, -1 for each it dropped or inserted. */
    WHOLE_STRING,
    /** How many leading characters the formatted text shares with the text as typed. */
    PREFIX;

    public int calculateAffinityOfMask(MaskFormat mask, CaretString text) {
        MaskFormat.MaskResult result = mask.applyMask(text);
        if (this == WHOLE_STRING) {
            return result.affinity;
        }
        String formatted = result.formattedText.string;
        String typed = text.string;
        int common = 0;
        while (common < formatted.length() && common < typed.length()
                && formatted.charAt(common) == typed.charAt(common)) {
            common++;
        }
        return common;
    }
}
