/*
 * Holds named int identifiers for text resources as public static final fields in ASCII name
 * order, with values rising in that order. Four of them are blank finals that get their values in
 * the static initializer at the end. Reading those four is a run-time read rather than a constant
 * expression, while every other field is fixed in its declaration.
 */
package app.resources;

public final class StringIds {

    /**
     * The abc_ entries take 2131689479 to 2131689517 with no gap, 39 values in all. For example,
     * display_1 to display_4 take 2131689491 to 2131689494 in suffix order.
     */
    public static final int abc_action_bar_home_description = 2131689479;
    public static final int abc_action_bar_up_description = 2131689480;
    public static final int abc_action_menu_overflow_description = 2131689481;
    public static final int abc_action_mode_done = 2131689482;
    public static final int abc_activity_chooser_view_see_all = 2131689483;
    public static final int abc_activitychooserview_choose_application = 2131689484;
    public static final int abc_capital_off = 2131689485;
    public static final int abc_capital_on = 2131689486;
    public static final int abc_font_family_body_1_material = 2131689487;
    public static final int abc_font_family_body_2_material = 2131689488;
    public static final int abc_font_family_button_material = 2131689489;
    public static final int abc_font_family_caption_material = 2131689490;
    public static final int abc_font_family_display_1_material = 2131689491;
    public static final int abc_font_family_display_2_material = 2131689492;
    public static final int abc_font_family_display_3_material = 2131689493;
    public static final int abc_font_family_display_4_material = 2131689494;
    public static final int abc_font_family_headline_material = 2131689495;
    public static final int abc_font_family_menu_material = 2131689496;
    public static final int abc_font_family_subhead_material = 2131689497;
    public static final int abc_font_family_title_material = 2131689498;
    public static final int abc_menu_alt_shortcut_label = 2131689499;
    public static final int abc_menu_ctrl_shortcut_label = 2131689500;
    public static final int abc_menu_delete_shortcut_label = 2131689501;
    public static final int abc_menu_enter_shortcut_label = 2131689502;
    public static final int abc_menu_function_shortcut_label = 2131689503;
    public static final int abc_menu_meta_shortcut_label = 2131689504;
    public static final int abc_menu_shift_shortcut_label = 2131689505;
    public static final int abc_menu_space_shortcut_label = 2131689506;
    public static final int abc_menu_sym_shortcut_label = 2131689507;
    public static final int abc_prepend_shortcut_label = 2131689508;
    public static final int abc_search_hint = 2131689509;
    public static final int abc_searchview_description_clear = 2131689510;
    public static final int abc_searchview_description_query = 2131689511;
    public static final int abc_searchview_description_search = 2131689512;
    public static final int abc_searchview_description_submit = 2131689513;
    public static final int abc_searchview_description_voice = 2131689514;
    public static final int abc_shareactionprovider_share_with = 2131689515;
    public static final int abc_shareactionprovider_share_with_application = 2131689516;
    public static final int abc_toolbar_collapse_description = 2131689517;
    /**
     * The mr_ entries start at 2131689719, a jump of 202 from 2131689517. Counting the four fields
     * assigned in the static block, they run without a gap to 2131689742.
     */
    public static final int mr_button_content_description = 2131689719;
    public static final int mr_cast_button_connected = 2131689720;
    public static final int mr_cast_button_connecting = 2131689721;
    public static final int mr_cast_button_disconnected = 2131689722;
    public static final int mr_cast_dialog_title_view_placeholder = 2131689723;
    public static final int mr_chooser_searching = 2131689724;
    public static final int mr_chooser_title = 2131689725;
    public static final int mr_controller_album_art = 2131689726;
    public static final int mr_controller_casting_screen = 2131689727;
    public static final int mr_controller_close_description = 2131689728;
    /**
     * Blank final assigned 2131689729 in the static block below, filling the slot between
     * close_description at 2131689728 and disconnect at 2131689730. Because it is not a constant
     * expression, it cannot serve as a switch case label.
     */
    public static final int mr_controller_collapse_group;
    public static final int mr_controller_disconnect = 2131689730;
    /**
     * Also assigned in the static block, with 2131689731, the slot between disconnect and
     * no_info_available.
     */
    public static final int mr_controller_expand_group;
    public static final int mr_controller_no_info_available = 2131689732;
    public static final int mr_controller_no_media_selected = 2131689733;
    public static final int mr_controller_pause = 2131689734;
    public static final int mr_controller_play = 2131689735;
    public static final int mr_controller_stop = 2131689736;
    public static final int mr_controller_stop_casting = 2131689737;
    public static final int mr_controller_volume_slider = 2131689738;
    public static final int mr_dialog_device_header = 2131689739;
    public static final int mr_dialog_route_header = 2131689740;
    /**
     * Both route name fields are blank finals set to 2131689741 and 2131689742 in the static
     * block, directly after mr_dialog_route_header at 2131689740.
     */
    public static final int mr_system_route_name;
    public static final int mr_user_route_category_name;
    /**
     * Jumps to 2131689781, followed by status_bar_notification_info_overflow at 2131689790, the
     * highest value in this class.
     */
    public static final int search_menu_title = 2131689781;
    public static final int status_bar_notification_info_overflow = 2131689790;

    static {
        // Runs once at class initialization, which a read of any of these four fields from another
        // class brings about first. Each blank final must be assigned exactly once here, or the
        // class does not compile.
        mr_controller_collapse_group = 2131689729;
        mr_controller_expand_group = 2131689731;
        mr_system_route_name = 2131689741;
        mr_user_route_category_name = 2131689742;
    }
}
