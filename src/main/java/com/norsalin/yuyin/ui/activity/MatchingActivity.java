/*
 * Runs speed-dating match attempts. startMatch shows the animation and starts a one-second
 * elapsed-time ticker; after a random 3–10 second wait, getData asks the server under the action
 * "matching". The answer comes back through handleActionSuccess or handleActionError, which update
 * remain_count and show either the matched user or a retry prompt; tapping matching_text starts
 * over. remain_count begins at -1 (unknown), and once the server reports zero or less, startMatch
 * shows the not-enough dialog instead of matching. Leaving by start_chat, the title icon or the
 * back key returns remain_count to the caller as a result extra.
 */
package com.norsalin.yuyin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.dialog.EditHintDialog;
import com.norsalin.yuyin.ui.model.MatchInfo;
import com.norsalin.yuyin.ui.model.MatchResult;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.TimeUtil;
import com.norsalin.yuyin.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchingActivity extends BaseActivity {
    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.linear_info)
    LinearLayout linear_info;
    @BindView(R.id.head_image)
    ImageView head_image;
    @BindView(R.id.start_chat)
    TextView start_chat;
    @BindView(R.id.matching_text)
    TextView matching_text;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.user_lable)
    TextView user_lable;
    @BindView(R.id.disance)
    TextView disance;
    @BindView(R.id.age)
    TextView age;
    private OKhttpRequest oKhttpRequest;
    private long startTime = 0;
    private int chat_from_match = 1;//聊天类型，1代表闪恋聊天
    /**
     * Stays -1 until the first successful response; startMatch blocks only once this is known and
     * at most 0.
     */
    private int remain_count = -1;//剩余次数
    /**
     * Taken from the matched user and passed to the chat screen by start_chat; null until a match
     * arrives.
     */
    private String user_id = null;
    private int genderId;
    @Override
    protected void handleMessage(Message msg) throws Exception {
        super.handleMessage(msg);
        String text = getString(R.string.speed_matching_now, TimeUtil.getRunningTime((int) ((System.currentTimeMillis() - startTime) / 1000)));
        matching_text.setText(text);
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }
    @Override
    public void initLayout() {
        setContent(R.layout.matching_layout);
        new TitleBuilder(this).setLeftIcoShow().setLeftIcoListening(this).isImmersive(true).setTitle(R.string.speed_dating).setTitleBarColor(R.color.transparent).setLeftIcoColor(R.color.home_title_color);
    }

    @Override
    public void initData() {
        // Gender filter sent with the match request; 0 when the caller passed no "id" extra.
        genderId = getIntent().getIntExtra("id",0);
        startMatch();
    }

    @Override
    public void initListener() {
        start_chat.setOnClickListener(this);
        matching_text.setOnClickListener(this);
    }


    public void startMatch(){
        if (remain_count != -1 && remain_count <= 0){
            new EditHintDialog(this,EditHintDialog.not_enough,null).show();
        }else {
            // A new start drops the ticker and the request an earlier start left pending.
            mHandler.removeCallbacksAndMessages(null);
            startTime = System.currentTimeMillis();
            // Message 0 starts the ticker right away, and handleMessage keeps it going.
            mHandler.sendEmptyMessage(0);
            lottieAnimationView.playAnimation();
            lottieAnimationView.setVisibility(View.VISIBLE);
            head_image.setVisibility(View.GONE);
            linear_info.setVisibility(View.GONE);
            start_chat.setVisibility(View.INVISIBLE);
            // nextInt(10) gives 0–9; modulo 8 plus 3 maps 0–7 to 3–10 and maps 8 and 9 to 3 and 4,
            // so waits of 3 and 4 seconds are twice as likely. Example: 9 gives 9 % 8 + 3 = 4
            // seconds.
            int time = new Random().nextInt(10);
            time = time % 8 + 3;//得到3到10秒的随机值
            mHandler.postDelayed(() -> getData(),time * 1000);
        }
    }
    /**
     * The request object is created on first use and reused for every retry; "matching" is the
     * action name the result handlers check.
     */
    public void getData(){
        Map<String, String> map = new HashMap<>();
        map.put("gender", genderId + "");
        if (oKhttpRequest == null) {
            oKhttpRequest = new OKhttpRequest(this);
        }
        oKhttpRequest.get(MatchResult.class, "matching", "voiceduser_speedDating", map);
    }
    /**
     * Pauses the animation in both cases. A match replaces the animation with the user's card,
     * stops the ticker and shows start_chat.
     */
    public void matchResult(MatchResult.Data data){
        lottieAnimationView.pauseAnimation();
        MatchInfo matchInfo = data.getSpeed_data();
        if (matchInfo!=null) {
            user_id = matchInfo.getUser_id()+"";
            lottieAnimationView.setVisibility(View.INVISIBLE);
            head_image.setVisibility(View.VISIBLE);
            linear_info.setVisibility(View.VISIBLE);
            mHandler.removeMessages(0);
            start_chat.setVisibility(View.VISIBLE);
            matching_text.setText(R.string.matching_again);
            GlideUtils.loadImg(head_image, matchInfo.getUser_avatar(),true);
            name.setText(matchInfo.getUsername());
            String system_tag = matchInfo.getSystem_tag();
            if (!TextUtils.isEmpty(system_tag)){
                user_lable.setText(system_tag);
                user_lable.setVisibility(View.VISIBLE);
            } else {
                user_lable.setVisibility(View.GONE);
            }
            // Distance is truncated to int before Util.getFloatK formats it.
            disance.setText(Util.getFloatK((int) matchInfo.getDistance())+"m  / ");
            age.setText(matchInfo.getAge()+" · " + matchInfo.getAstro());
            int gender = matchInfo.getGender();
            // Gender 1 shows the boy icon, any other non-zero value the girl icon, and 0 shows
            // none. setBounds is required because setCompoundDrawables draws the drawable with the
            // bounds it already has.
            if (gender!=0) {
                Drawable drawable = ContextCompat.getDrawable(this, gender == 1 ? R.mipmap.gray_boy_icon : R.mipmap.gray_girl_icon);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                age.setCompoundDrawables(drawable, null, null, null);
            } else {
                age.setCompoundDrawables(null, null, null, null);
            }
        }else{
            // No match: shows the dialog for data.getVertify() and stops the elapsed-time ticker.
            new EditHintDialog(this,data.getVertify());
            mHandler.removeMessages(0);
            Util.setTextColor(this,matching_text,getString(R.string.matching_again2),"再撩一次",R.color.xy_color);
        }
    }
    public void matchError(){
        lottieAnimationView.pauseAnimation();
        mHandler.removeMessages(0);
        matching_text.setText(R.string.matching_again);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.start_chat:
                // Chat type 1 is passed directly; the result is then returned and the screen
                // finishes.
                ActivityUtils.toChat(this,1,user_id);
                resultData();
                break;
            // The title bar's left icon, wired in initLayout, leaves the same way the back key
            // does.
            case R.id.title_leftIco:
                resultData();
                break;
            case R.id.matching_text:
                startMatch();
                break;
        }
    }
    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        try {
            if (action.equals("matching")){
                MatchResult matchResult = (MatchResult)result;
                MatchResult.Data data = matchResult.getData();
                // remain_count is updated before matchResult runs. Any exception while reading the
                // response is printed and dropped, which leaves the screen as it was.
                remain_count = data.getUser_data().getRemian_count();
                matchResult(data);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void handleActionError(String action, Object error) {
        super.handleActionError(action, error);
        if (action.equals("matching")){
            try {
                matchError();
                // The error is parsed as JSON; code 10001 shows the not-enough dialog on top of
                // the retry state, and an error that is not JSON is only printed.
                int code = new JSONObject(error.toString()).getInt("code");
                if (code==10001) {
                    new EditHintDialog(this,EditHintDialog.not_enough,null).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns RESULT_OK with remain_count, possibly still -1, and finishes.
     */
    public void resultData(){
        Intent intent = new Intent();
        intent.putExtra("remain_count",remain_count);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        resultData();
        super.onBackPressed();
    }
}
