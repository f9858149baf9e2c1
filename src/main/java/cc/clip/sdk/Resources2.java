/*
 * Holds integer resource ID constants in two nested classes, IdRes and LayoutRes. Almost every
 * field is a static final int initialized with a literal, which makes it a constant variable in
 * Java: code that reads it has the value inlined when compiled, so changing a value here does not
 * reach callers that were already compiled. glViewLayout and ars_fragment_ar_engine are instead
 * assigned in static initializer blocks, so they are not constant variables. Each read of those
 * two loads the field at run time and can trigger initialization of its nested class.
 */
package cc.clip.sdk;

//资源文件
public final class Resources2 {

	/**
	 * Declarations are not sorted by value (action0's value is larger than action_bar's), so a
	 * field's position says nothing about its number. Every member is public static final, so no
	 * instance is ever needed.
	 */
	public static final class IdRes {
		public static final int action0 = 2131624217;
		public static final int action_bar = 2131624052;
		public static final int action_bar_activity_content = 2131623936;
		public static final int action_bar_container = 2131624051;
		public static final int action_bar_root = 2131624047;
		public static final int action_bar_spinner = 2131623937;
		public static final int action_bar_subtitle = 2131624024;
		public static final int action_bar_title = 2131624023;
		public static final int action_context_bar = 2131624053;
		public static final int action_divider = 2131624221;
		public static final int action_menu_divider = 2131623938;
		public static final int action_menu_presenter = 2131623939;
		public static final int action_mode_bar = 2131624049;
		public static final int action_mode_bar_stub = 2131624048;
		public static final int action_mode_close_button = 2131624025;
		public static final int activity_chooser_view_content = 2131624026;
		public static final int alertTitle = 2131624036;
		public static final int always = 2131623997;
		public static final int beginning = 2131623990;
		public static final int buttonPanel = 2131624042;
		public static final int cancel_action = 2131624218;
		public static final int checkbox = 2131624044;
		public static final int chronometer = 2131624224;
		public static final int collapseActionView = 2131623998;
		public static final int contentPanel = 2131624037;
		public static final int custom = 2131624041;
		public static final int customPanel = 2131624040;
		public static final int decor_content_parent = 2131624050;
		public static final int default_activity_button = 2131624029;
		public static final int dialog = 2131624009;
		public static final int disableHome = 2131623960;
		public static final int dropdown = 2131624010;
		public static final int edit_query = 2131624054;
		public static final int end = 2131623979;
		public static final int end_padder = 2131624228;
		public static final int expand_activities_button = 2131624027;
		public static final int expanded_menu = 2131624043;
		/**
		 * A blank final: it has no initializer here, and the static block below must assign it
		 * exactly once or the class will not compile.
		 */
		public static final int glViewLayout;
		public static final int home = 2131623948;
		public static final int homeAsUp = 2131623961;
		public static final int icon = 2131624031;
		public static final int ifRoom = 2131623999;
		public static final int image = 2131624028;
		public static final int info = 2131624227;
		public static final int line1 = 2131624222;
		public static final int line3 = 2131624226;
		public static final int listMode = 2131623957;
		public static final int list_item = 2131624030;
		public static final int media_actions = 2131624220;
		public static final int middle = 2131623991;
		public static final int multiply = 2131624018;
		public static final int never = 2131624000;
		public static final int none = 2131623962;
		public static final int normal = 2131623958;
		public static final int parentPanel = 2131624033;
		public static final int progress_circular = 2131623951;
		public static final int progress_horizontal = 2131623952;
		public static final int radio = 2131624046;
		public static final int screen = 2131624019;
		public static final int scrollView = 2131624038;
		public static final int search_badge = 2131624056;
		public static final int search_bar = 2131624055;
		public static final int search_button = 2131624057;
		public static final int search_close_btn = 2131624062;
		public static final int search_edit_frame = 2131624058;
		public static final int search_go_btn = 2131624064;
		public static final int search_mag_icon = 2131624059;
		public static final int search_plate = 2131624060;
		public static final int search_src_text = 2131624061;
		public static final int search_voice_btn = 2131624065;
		public static final int select_dialog_listview = 2131624066;
		public static final int shortcut = 2131624045;
		public static final int showCustom = 2131623963;
		public static final int showHome = 2131623964;
		public static final int showTitle = 2131623965;
		public static final int split_action_bar = 2131623954;
		public static final int src_atop = 2131624020;
		public static final int src_in = 2131624021;
		public static final int src_over = 2131624022;
		public static final int status_bar_latest_event_content = 2131624219;
		public static final int submit_area = 2131624063;
		public static final int tabMode = 2131623959;
		public static final int text = 2131624125;
		public static final int text2 = 2131624225;
		public static final int textSpacerNoButtons = 2131624039;
		public static final int time = 2131624223;
		public static final int title = 2131624032;
		public static final int title_template = 2131624035;
		public static final int topPanel = 2131624034;
		public static final int up = 2131623955;
		public static final int useLogo = 2131623966;
		public static final int withText = 2131624001;
		public static final int wrap_content = 2131624015;

		static {
			// Because this assignment runs in a static initializer, glViewLayout cannot serve as a
			// switch case label, unlike the literal-initialized fields of IdRes.
			glViewLayout = 2131624153;
		}
	}

	/**
	 * The same layout as IdRes: literal constants, plus one field assigned at class
	 * initialization.
	 */
	public static final class LayoutRes {
		public static final int abc_action_bar_title_item = 2130903040;
		public static final int abc_action_bar_up_container = 2130903041;
		public static final int abc_action_bar_view_list_nav_layout = 2130903042;
		public static final int abc_action_menu_item_layout = 2130903043;
		public static final int abc_action_menu_layout = 2130903044;
		public static final int abc_action_mode_bar = 2130903045;
		public static final int abc_action_mode_close_item_material = 2130903046;
		public static final int abc_activity_chooser_view = 2130903047;
		public static final int abc_activity_chooser_view_list_item = 2130903048;
		public static final int abc_alert_dialog_material = 2130903049;
		public static final int abc_dialog_title_material = 2130903050;
		public static final int abc_expanded_menu_layout = 2130903051;
		public static final int abc_list_menu_item_checkbox = 2130903052;
		public static final int abc_list_menu_item_icon = 2130903053;
		public static final int abc_list_menu_item_layout = 2130903054;
		public static final int abc_list_menu_item_radio = 2130903055;
		public static final int abc_popup_menu_item_layout = 2130903056;
		public static final int abc_screen_content_include = 2130903057;
		public static final int abc_screen_simple = 2130903058;
		public static final int abc_screen_simple_overlay_action_mode = 2130903059;
		public static final int abc_screen_toolbar = 2130903060;
		public static final int abc_search_dropdown_item_icons_2line = 2130903061;
		public static final int abc_search_view = 2130903062;
		public static final int abc_select_dialog_material = 2130903063;
		public static final int abc_simple_dropdown_hint = 2130903064;
		/**
		 * Blank final, assigned only in the static block below; reads of it are not inlined into
		 * callers.
		 */
		public static final int ars_fragment_ar_engine;
		public static final int notification_media_action = 2130903140;
		public static final int notification_media_cancel_action = 2130903141;
		public static final int notification_template_big_media = 2130903142;
		public static final int notification_template_big_media_narrow = 2130903143;
		public static final int notification_template_lines = 2130903144;
		public static final int notification_template_media = 2130903145;
		public static final int notification_template_part_chronometer = 2130903146;
		public static final int notification_template_part_time = 2130903147;
		public static final int select_dialog_item_material = 2130903152;
		public static final int select_dialog_multichoice_material = 2130903153;
		public static final int select_dialog_singlechoice_material = 2130903154;
		public static final int support_simple_spinner_dropdown_item = 2130903155;

		static {
			// Runs once, when LayoutRes is first initialized; this is the field's only assignment.
			ars_fragment_ar_engine = 2130903106;
		}
	}
}
