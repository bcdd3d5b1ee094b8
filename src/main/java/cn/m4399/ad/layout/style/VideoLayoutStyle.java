package cn.m4399.ad.layout.style;

import cn.m4399.support.ResourceUtils;

/**
 * The video player's layout, and the controls in it that the player hears clicks on.
 */
public class VideoLayoutStyle {

    public int getLayoutId() {
        return ResourceUtils.getLayoutId("m4399ad_fragment_video_player");
    }

    public String[] getClickableIds() {
        return new String[]{"m4399ad_id_view_close_ad", "m4399ad_id_btn_ad_action",
                "m4399ad_id_ad_action_container_shared", "m4399ad_id_fl_sound_control_container"};
    }
}
