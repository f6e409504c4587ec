/*
 * Dialog that shows the two recommenders held in a TeamSummaryInfo, with their displayed mobile
 * numbers, avatars, a WeChat id and optional tips, plus copy buttons. onCreate inflates the
 * layout, binds views with ButterKnife and sets each view's text and visibility from the data;
 * onViewClicked copies the chosen value to the clipboard. A mobile copy button appears only when
 * the shown number contains "*" and a signed value exists, and the copied number comes from
 * PhoneMaskUtils.decode of that signed field, not from the displayed text. A touch listener on the
 * root view dismisses the dialog when a touch is released outside the content block.
 */
package com.app.bfb.team.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.team.entities.TeamSummaryInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import unnamed.BaseDialog;
import unnamed.ClipboardUtils;
import unnamed.PhoneMaskUtils;
import unnamed.ToastUtils;

public class TeamManagementWeChatDialog extends BaseDialog {
    /**
     * Kept separately from getContext() for the ClipboardUtils.copy calls.
     */
    private Activity activity;
    private TeamSummaryInfo teamInfo;
    @BindView(R.id.linear)
    LinearLayout linear;
    @BindView(R.id.recommendImg)
    ImageView recommendImg;
    @BindView(R.id.recommendMobileTv)
    TextView recommendMobileTv;
    @BindView(R.id.copySupMobile)
    TextView copySupMobile;
    @BindView(R.id.weChatTv)
    TextView weChatTv;
    @BindView(R.id.copyWeCate)
    TextView copyWeCate;
    @BindView(R.id.superiorRecommendImg)
    ImageView superiorRecommendImg;
    @BindView(R.id.superiorRecommendMobileTv)
    TextView superiorRecommendMobileTv;
    @BindView(R.id.copyMobile)
    TextView copyMobile;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * teamInfo must be non-null, with non-null recommend_mobile and superior_recommend_mobile,
     * because onCreate calls contains on them directly.
     */
    public TeamManagementWeChatDialog(Activity context, TeamSummaryInfo teamInfo) {
        super(context);
        activity = context;
        this.teamInfo = teamInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.team_wechat_dialog, null);
        setContentView(view);
        // Binding must follow setContentView and precede any use of the fields below; it also
        // wires the @OnClick handler.
        ButterKnife.bind(this, view);
        setCancelable(true);

        recommendMobileTv.setText(teamInfo.recommend_mobile);
        // A shown number with an asterisk plus a non-empty signRecommendMobile shows the copy
        // button; a number without "*" or an empty signed value hides it.
        if (teamInfo.recommend_mobile.contains("*") && !TextUtils.isEmpty(teamInfo.signRecommendMobile)) {
            copySupMobile.setVisibility(View.VISIBLE);
        } else {
            copySupMobile.setVisibility(View.GONE);
        }
        superiorRecommendMobileTv.setText(teamInfo.superior_recommend_mobile);
        if (teamInfo.superior_recommend_mobile.contains("*") && !TextUtils.isEmpty(teamInfo.signSuperiorRecommendMobile)) {
            copyMobile.setVisibility(View.VISIBLE);
        } else {
            copyMobile.setVisibility(View.GONE);
        }
        // With no WeChat id the copy button is hidden and weChatTv keeps its layout text.
        if (TextUtils.isEmpty(teamInfo.we_chat)) {
            copyWeCate.setVisibility(View.GONE);
        } else {
            copyWeCate.setVisibility(View.VISIBLE);
            weChatTv.setText(String.format("微信：%s", teamInfo.we_chat));
        }
        // The same holder image is both placeholder and error image, so a missing or failing URL
        // still shows the default picture.
        Glide.with(recommendImg)
                .load(teamInfo.recommend_img)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_team_wechat_holder)
                        .error(R.mipmap.ic_team_wechat_holder))
                .into(recommendImg);
        Glide.with(superiorRecommendImg)
                .load(teamInfo.superior_recommend_img)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_team_wechat_holder)
                        .error(R.mipmap.ic_team_wechat_holder))
                .into(superiorRecommendImg);
        if (TextUtils.isEmpty(teamInfo.tips)) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(teamInfo.tips);
        }
        // Dismiss when a touch is released outside the content area
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The block's bounds are read on each event; only below, left and right are
                // tested, so a release above the block keeps the dialog open.
                int bottom = linear.getBottom();
                int left = linear.getLeft();
                int right = linear.getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > bottom || x < left || x > right) {
                        dismiss();
                    }
                }
                // Returning true consumes every event on the root, so each gesture keeps arriving
                // here and its ACTION_UP is seen.
                return true;
            }
        });
    }

    @OnClick({R.id.copyWeCate, R.id.copySupMobile, R.id.copyMobile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.copyWeCate:
                ClipboardUtils.copy(activity, teamInfo.we_chat);
                ToastUtils.show("复制成功");
                break;
            case R.id.copySupMobile:
                // Copies the decoded signed value, not the masked text shown in recommendMobileTv.
                String mobileStr = PhoneMaskUtils.decode(teamInfo.signRecommendMobile);
                ClipboardUtils.copy(activity, mobileStr);
                ToastUtils.show("复制成功");
                break;
            case R.id.copyMobile:
                mobileStr = PhoneMaskUtils.decode(teamInfo.signSuperiorRecommendMobile);
                ClipboardUtils.copy(activity, mobileStr);
                ToastUtils.show("复制成功");
                break;
        }
    }
}
