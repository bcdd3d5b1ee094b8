/*
 * A Fragment that shows one native ad. newInstance stores the ad bean and an optional listener in
 * fields. onCreateView wraps the bean in a NativeView and returns its portrait or landscape
 * layout, chosen by the activity's orientation. When a listener is set, it receives the NativeView
 * after the chosen layout is built and before the fragment returns it, so it can work on the view
 * ahead of attachment.
 */
package com.valretix.platform.interstitialnative;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.common.utils.ContextUtil;

public class TemplateFragment extends Fragment {

    private NativeCustomBean nativeAdBean;
    private IToutiaoListener mListener;

    public static TemplateFragment newInstance(NativeCustomBean adBean, IToutiaoListener listener) {
        TemplateFragment fragment = new TemplateFragment();
        fragment.setNativeBean(adBean);
        fragment.setListener(listener);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        NativeView nativeView = new NativeView(getActivity(), nativeAdBean);
        View resultView;
        int orientation = ContextUtil.getOrientation(getActivity());
        // Only SCREEN_ORIENTATION_PORTRAIT picks the portrait view; any other value ContextUtil
        // returns, including reverse or sensor portrait constants, takes the landscape branch.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            resultView = nativeView.getPortraitView(getActivity());
        } else {
            resultView = nativeView.getLandscapeView(getActivity());
        }

        if (mListener != null) {
            mListener.onCreateView(nativeView);
        }

        return resultView;
    }

    public void setListener(IToutiaoListener listener) {
        this.mListener = listener;
    }

    public void setNativeBean(NativeCustomBean adBean) {
        this.nativeAdBean = adBean;
    }


    interface IToutiaoListener {

        /**
         * 视图创建成功的回调
         *
         * @param nativeView NativeView
         */
        void onCreateView(NativeView nativeView);

    }
}
