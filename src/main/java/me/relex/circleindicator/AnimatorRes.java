/*
 * Holds 15 named int constants whose names are in alphabetical order and whose values rise
 * strictly with them, from 2130837504 to 2130837542, so no two names share a value. As static
 * final ints set to literals they are compile-time constants that javac copies into every class
 * reading them, so a changed value reaches callers only after they are recompiled.
 */
package me.relex.circleindicator;

public abstract class AnimatorRes {
    public static final  int                design_appbar_state_list_animator     = 2130837504;
    public static final  int                design_fab_hide_motion_spec           = 2130837505;
    public static final  int                design_fab_show_motion_spec           = 2130837506;
    /**
     * The values jump from 2130837506 to 2130837525 here, leaving 18 values with no name in this
     * class; smaller gaps of two values before 2130837531 and four values before 2130837542
     * follow.
     */
    public static final  int                mtrl_btn_state_list_anim              = 2130837525;
    public static final  int                mtrl_btn_unelevated_state_list_anim   = 2130837526;
    public static final  int                mtrl_card_state_list_anim             = 2130837527;
    public static final  int                mtrl_chip_state_list_anim             = 2130837528;
    public static final  int                mtrl_extended_fab_hide_motion_spec    = 2130837531;
    public static final  int                mtrl_extended_fab_show_motion_spec    = 2130837532;
    public static final  int                mtrl_extended_fab_state_list_animator = 2130837533;
    public static final  int                mtrl_fab_hide_motion_spec             = 2130837534;
    public static final  int                mtrl_fab_show_motion_spec             = 2130837535;
    public static final  int                mtrl_fab_transformation_sheet_collapse_spec = 2130837536;
    public static final  int                mtrl_fab_transformation_sheet_expand_spec = 2130837537;
    public static final  int                scale_with_alpha                      = 2130837542;
}
