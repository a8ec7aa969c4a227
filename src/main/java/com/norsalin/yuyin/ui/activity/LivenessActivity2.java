/*
 * Runs a face liveness check through the CLLC SDK, then uploads the captured image and asks the
 * server to confirm. initView turns the intent's motion sequence into codes 0–3, passes them with
 * the other extras to the SDK, registers a listener and draws one dot per motion. SDK callbacks
 * reach onLivenessDetectCallBack: step types refresh the prompt, animation, dots and sound, type 4
 * saves and uploads the first image, and losses or interruptions stop the detector behind a dialog
 * whose click restarts it. Upload success triggers voiceduser_checkZhenRenRz; its success marks
 * the user certified, while any error calls toCertifiedAvatarActivity with 1 instead of 0.
 */
package com.norsalin.yuyin.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.cllc.CLLCSDKManager;
import com.chuanglan.cllc.listener.LivenessListener;
import com.chuanglan.cllc.modle.CLLCImageResult;
import com.chuanglan.cllc.modle.CLLCParameter;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.callback.realname.OcrAlertDialogListener;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.fragment.realname.CameraOverlapFragment;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.ui.model.response.BaseResponse;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.Constants;
import com.norsalin.yuyin.utils.MLog;
import com.norsalin.yuyin.utils.ResultUtil;
import com.norsalin.yuyin.utils.realname.DisplayUtils;
import com.norsalin.yuyin.utils.realname.OcrMediaPlayer;
import com.norsalin.yuyin.view.realname.LFGifView;
import com.norsalin.yuyin.view.realname.OcrAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

public class LivenessActivity2 extends BaseActivity{
    public static final String CARD_NO = "cardNo";
    public static final String COMPLEXITY = "complexity";
    /**
     * Motion codes in sequence order: 0 blink, 1 nod, 2 mouth, 3 yaw; a name that matches none of
     * them stays 0, the int default.
     */
    private int[] mDetectList = null;
    /**
     * Holds one dot per entry of mDetectList, so child i stands for motion i.
     */
    private ViewGroup mVGBottomDots;

    private TextView mNoteTextView;


    public static final String EXTRA_MOTION_SEQUENCE = "com.linkface.liveness.motionSequence";
    /**
     * startAnimation does nothing when it is given this id.
     */
    private static final int CURRENT_ANIMATION = -1;
    private LFGifView mGvView;
    private Context mContext;
    private OcrAlertDialog ocrAlertDialog;

    public static final String IS_HACK = "isHack";

    private String[] mMotionList = null;

    /**
     * Overwritten in initView by the SOUND_NOTICE extra, which reads false when the extra is
     * absent.
     */
    private boolean mSoundNoticeOrNot=true;
    public static final String SOUND_NOTICE = "soundNotice";

    public static final String OUTTYPE = "outType";
    public static final String NAME = "name";
    private OcrMediaPlayer mMediaPlayer = new OcrMediaPlayer();
    private ProgressDialog m_Dialog;

    private String user_name = null;
    private String user_card_id = null;


    private RelativeLayout rl_back;
    /**
     * Created lazily in uploadIdCard; auth runs only after an upload succeeds, so the request
     * exists by then.
     */
    private OKhttpRequest request;
    private String base64 = null;

    private Map<String,String> params;


    private CameraOverlapFragment cameraOverlapFragment;
    
    private ImageView iv_test;



    @Override
    public void initLayout() {
        setContentView(R.layout.activity_liveness);
        new TitleBuilder(this)
                .setLeftIcoShow()
                .setTitleText("活体检测").isImmersive(true);
        // showDialog later casts this back to Activity to check whether the screen is finishing.
        mContext = this;
        // Views are found and the SDK is configured here, right after the content view is set,
        // which leaves initData and initListener with nothing to do.
        initView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    private void auth(){
        // Sends no params; success of this action alone is what marks the certification in
        // handleActionSuccess.
        request.get(BaseResponse.class, "voiceduser_checkZhenRenRz", "voiceduser_checkZhenRenRz",null);

    }

    @Override
    public void handleActionSuccess(String action, Object response) {
        super.handleActionSuccess(action, response);

        dismissDialog();
        // The two actions chain: a finished upload starts the check, and only a successful check
        // sets zhenrenrz to 1 and commits it before leaving with argument 0.
        if (action.equals("voiceduser_uploadIdCardImage")){
            auth();
        }else if (action.equals("voiceduser_checkZhenRenRz")){
            UserInfo.getInstance().setZhenrenrz(1);
            UserInfo.getInstance().commit();
            ActivityUtils.toCertifiedAvatarActivity(this,0);
            finish();
        }
    }

    @Override
    public void handleActionError(String action, Object response) {
        super.handleActionError(action, response);

        dismissDialog();
        // The action is not inspected here, so a failed upload and a failed check both toast the
        // response and leave with argument 1.
        ResultUtil.failToast(LivenessActivity2.this,response);
        ActivityUtils.toCertifiedAvatarActivity(this,1);
        finish();

    }

    private void initView() {
        mGvView = findViewById(R.id.id_gv_play_action);
        mNoteTextView = findViewById(R.id.noteText);
        iv_test = findViewById(R.id.iv_test);
        
        // findFragmentById returns null when no such fragment is found, and setLivenessState
        // checks for that case.
        cameraOverlapFragment = (CameraOverlapFragment)getSupportFragmentManager().findFragmentById(R.id.overlapFragment);



        Bundle bundle = getIntent().getExtras();
        // Needs extras that contain EXTRA_MOTION_SEQUENCE, or split is called on null. Example:
        // "BLINK  nod" splits on runs of whitespace into BLINK and nod, which gives codes {0, 1},
        // because the matching ignores case.
        mMotionList = bundle.getString(EXTRA_MOTION_SEQUENCE).split("\\s+");
        String[] strList = bundle.getString(EXTRA_MOTION_SEQUENCE).split("\\s+");
        mDetectList = new int[strList.length];

        for (int i = 0; i < strList.length; i++) {
            if (strList[i].equalsIgnoreCase("BLINK")) {
                mDetectList[i] = 0;
            } else if (strList[i].equalsIgnoreCase("NOD")) {
                mDetectList[i] = 1;
            } else if (strList[i].equalsIgnoreCase("MOUTH")) {
                mDetectList[i] = 2;
            } else if (strList[i].equalsIgnoreCase("YAW")) {
                mDetectList[i] = 3;
            }
        }

        mSoundNoticeOrNot=bundle.getBoolean(SOUND_NOTICE);

        // 1.配置活体动作
        CLLCParameter parameter = new CLLCParameter();
        parameter.setMotionList(mDetectList);
        parameter.setOutputType(bundle.getString(OUTTYPE));
        parameter.setComplexity(bundle.getString(COMPLEXITY));
        parameter.setTime(10);
        user_name = getIntent().getStringExtra(NAME);
        parameter.setName(user_name);
        user_card_id = getIntent().getStringExtra(CARD_NO);
        parameter.setCardNo(user_card_id);
        parameter.setHack(bundle.getBoolean(IS_HACK));
        
        

        //2.设置监听
        CLLCSDKManager.getInstance().setCLLCParameter(parameter);
        // Detection results arrive through onLivenessDetect; timeouts and interruptions each open
        // the retry dialog, which stops the detector.
        CLLCSDKManager.getInstance().setLivenessListener(new LivenessListener() {
            @Override
            public void startVerify() {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onLivenessDetect(int type, int code, CLLCImageResult[] results) {
                onLivenessDetectCallBack(type, code, results);
            }
            @Override
            public void detectTimeout() {
                showDialog("动作超时");
            }

            @Override
            public void detectInterrupt(int code) {

                // Interrupt codes other than 0 and 1 show no dialog.
                if(code==0){
                    showDialog("请勿移出框外，并连续完成检测动作");
                }else if(code==1){
                    showDialog("检测到多个人脸，请重新尝试检测");
                }


            }

            @Override
            public void verifyResult(int i, String s) {

            }
        },"");

        // 3.设置底部白色小底点
        mVGBottomDots = findViewById(R.id.viewGroup);
        // Dots start enabled, meaning not passed yet; updateUi disables them one by one as the
        // steps advance, and showDialog enables them all again.
        if (mDetectList.length >= 1) {
            for (int i = 0; i < mDetectList.length; i++) {
                TextView dot = new TextView(this);
                dot.setBackgroundResource(R.drawable.drawable_liveness_detect_bottom_cicle_bg_selector);
                dot.setEnabled(true);
                // Each dot is a 6dp square with a 6dp gap to its left.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(this, 6), DisplayUtils.dp2px(this, 6));
                params.leftMargin = DisplayUtils.dp2px(this, 6);
                mVGBottomDots.addView(dot, params);
            }

        }
        
    }





    /**
     * Any id other than CURRENT_ANIMATION is loaded into the GIF view as a movie resource.
     */
    private void startAnimation(int id) {

        switch (id) { // 开启动画
            case CURRENT_ANIMATION:
                break;
            default:
                mGvView.setMovieResource(id);
                if (isDialogShowing(null)) {
                    return;
                }
                break;
        }
    }



    /**
     * currentStep is 1-based, and reaching step n disables dot n-2, the motion just finished.
     * Example: SDK code 2 gives step 3, so dot 1 (the second motion) is disabled and the sound for
     * mDetectList[2] plays; step 1 disables nothing.
     */
    private void updateUi(int stringID, int animationId, int currentStep) {
        mNoteTextView.setText(getStringWithID(stringID));

        if (animationId != 0) {
            startAnimation(animationId);
        }
        if (currentStep - 2 >= 0) {
            mVGBottomDots.getChildAt(currentStep - 2).setEnabled(false);
        }


        playSoundNotice(currentStep);

    }


    //播放声音
    private void playSoundNotice(int currentStep) {
        // A step of 0 or below plays nothing; otherwise the sound follows the motion at index
        // currentStep-1, and only while sound notices are on.
        if (currentStep > 0) {

            if (mDetectList[currentStep - 1] == 0) {
                if (mSoundNoticeOrNot) {
                    mMediaPlayer.setMediaSource(mContext,"notice_blink.mp3", true);
                }
            } else if (mDetectList[currentStep - 1] == 1) {
                if (mSoundNoticeOrNot) {
                    mMediaPlayer.setMediaSource(mContext,"notice_nod.mp3", true);
                }
            } else if (mDetectList[currentStep - 1] == 2) {
                if (mSoundNoticeOrNot) {
                    mMediaPlayer.setMediaSource(mContext,"notice_mouth.mp3", true);
                }
            } else if (mDetectList[currentStep - 1] == 3) {
                if (mSoundNoticeOrNot) {
                    mMediaPlayer.setMediaSource(mContext,"notice_yaw.mp3",true);
                }
            }

        }

    }


    // 获取国际化资源
    private String getStringWithID(int id) {
        return getResources().getString(id);
    }


    //dialog是否显示
    private boolean isDialogShowing(String msg) {
        // With a non-null msg this also replaces the text of the dialog already showing, which
        // lets showDialog update an open dialog instead of opening a second one.
        if (ocrAlertDialog != null && ocrAlertDialog.isShowing()) {
            if (msg != null) {
                ocrAlertDialog.setMsg(msg);
            }
            return true;
        }
        return false;
    }


    //活体检测回调结果
    private void onLivenessDetectCallBack(int type, int code, CLLCImageResult[] results) {

        // type picks the prompt and the animation, and code+1 becomes the 1-based step that
        // updateUi uses for dots and sound.
        if (type == 0) {
            updateUi(R.string.note_blink,R.raw.raw_detect_blink, code+1);
        }else if (type == 1) {
            updateUi(R.string.note_nod, R.raw.raw_detect_nod, code+1);
        }else if (type == 2) {
            updateUi(R.string.note_mouth, R.raw.raw_detect_mouth, code+1);
        }else if (type == 3) {
            updateUi(R.string.note_yaw, R.raw.raw_detect_yaw, code+1);
        }else if (type == 4) {
            MLog.d("onLivenessDetectCallBack", "成功");
            // Type 4 carries the results array, and only its first image is saved and uploaded.
            saveAndUploadImage(results);
        }else if (type == 5) {
            showDialog("追踪目标丢失");
        }else if(type==7){
            // 不处理
        } else if(type==8){
            // Type 8 puts the prompt, the animation and the sound back on the first motion.
            removeDetectWaitUI();
        }else if(type==-1000){ //错误回调
            // A code without a case keeps this default text, and every -1000 callback closes the
            // activity after the toast.
            String message = "未知异常";
            switch (code) {
                case 1002:
                    message = "未获取到图片数据";
                    break;
                case 1003:
                    message = "内部错误";
                    break;
                case 1004:
                    message = "包名绑定错误";
                    break;
                case 1005:
                    message = "sdk初始化失败,模型加载失败";
                    break;
            }

            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            onErrorHappen();

        }

    }


    public void onErrorHappen() {
        finish();
    }


    private void hideIndicateView() {
        if (mGvView != null) {
            mGvView.setVisibility(View.GONE);
        }
        if (mVGBottomDots != null) {
            mVGBottomDots.setVisibility(View.GONE);
        }
        if (mNoteTextView != null) {
            mNoteTextView.setVisibility(View.GONE);
        }
    }

    private void showIndicateView() {
        if (mGvView != null) {
            mGvView.setVisibility(View.VISIBLE);
        }
        if (mVGBottomDots != null) {
            mVGBottomDots.setVisibility(View.VISIBLE);
        }
        if (mNoteTextView != null) {
            mNoteTextView.setVisibility(View.VISIBLE);
        }

    }



    @Override
    protected void onResume() {
        super.onResume();
        // While the retry dialog is still up on return, the sound prompts stay stopped.
        if (isDialogShowing(null)) {
            mMediaPlayer.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sound prompts stop whenever the screen is paused.
        mMediaPlayer.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraOverlapFragment = null;
        // The SDK singleton lets go of this screen's listener.
        CLLCSDKManager.getInstance().setLivenessListener(null, "");
        // The dialog is dismissed and dropped here, so it does not outlive the activity's window.
        ocrAlertDialogClose();
        dismissDialog();
    }

    private void updateTheLastStepUI(ViewGroup linearLayout) {
        mMediaPlayer.release();

        hideIndicateView();


    }




    //显示弹框
    private void showDialog(String msg) {
        // The detector stops first, even when a dialog is already open and only its message
        // changes.
        setLivenessState(true);

        if (isDialogShowing(msg)) {
            return;
        }
        // Every dot is enabled again because a retry starts the motion sequence from the
        // beginning.
        if (mDetectList.length >= 1) {
            for (int i = 0; i < mDetectList.length; i++) {
                View childAt = mVGBottomDots.getChildAt(i);
                if (childAt != null) {
                    childAt.setEnabled(true);
                }
            }
        }
        hideIndicateView();
        // The click brings the indicators back, resets the UI to step 1 and resumes the detector.
        ocrAlertDialog = new OcrAlertDialog(mContext, msg, new OcrAlertDialogListener() {
            @Override
            public void onClick(View v) {
                showIndicateView();
                restartAnimationAndLiveness();
                //重新开始人脸检测
                setLivenessState(false);
            }
        });
        // A finishing activity gets a dialog that is built but never shown.
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        ocrAlertDialog.show();
        mMediaPlayer.release();
    }


    //取消弹框
    public void ocrAlertDialogClose() {
        // Safe to call when no dialog exists; clearing the reference makes isDialogShowing report
        // false afterwards.
        if (ocrAlertDialog != null) {
            if (ocrAlertDialog.isShowing()) {
                ocrAlertDialog.dismiss();
            }
            ocrAlertDialog = null;
        }
    }


    //重新开始检测
    private void restartAnimationAndLiveness() {
        setLivenessState(false);
        if (mDetectList.length >= 1) {
            // Dot 0 stays enabled: detection starts again at step 1, which is not passed yet.
            mVGBottomDots.getChildAt(0).setEnabled(true);
        }

        mMediaPlayer.release();

        // Goes back to the first motion as step 1, which disables no dot and plays that motion's
        // sound.
        removeDetectWaitUI();

    }


    //停止检测或重新开始检测
    private void setLivenessState(boolean isStop) {
        // Both calls are skipped when no overlap fragment was found.
        if (isStop) {
            if(cameraOverlapFragment!=null){
                cameraOverlapFragment.stopDetector();
            }
        } else {
            if(cameraOverlapFragment!=null){
                cameraOverlapFragment.resetDetector();
            }
           
        }
    }








    /**
     * 将byte[]写入文件生成图片
     */
    public void saveAndUploadImage(CLLCImageResult[] results) {

       // Needs at least one result, and only the first image is written to disk.
       String path = GenerateImage(results[0].image);
       // An image that could not be written ends the detection like missing image data.
       if (path.isEmpty()) {
           Toast.makeText(getApplicationContext(), "图片保存失败", Toast.LENGTH_LONG).show();
           onErrorHappen();
           return;
       }
       uploadIdCard(path);

    }


    private void uploadIdCard(String path){
        // The request is first built here, since no other path in this screen creates it.
        if (request == null){
            request = new OKhttpRequest(this);
        }
        request.upLoadImagePost("voiceduser_uploadIdCardImage", "voiceduser_uploadIdCardImage",getString(R.string.img_file),path);

    }


    /**
     * Writes the bytes to a new file under Constants.REAL_PICTURE named by the current time in
     * milliseconds, creating the folder if needed, and returns the full path. Any exception, a
     * null array included, returns an empty string, which saveAndUploadImage treats as failure.
     */
    public static String GenerateImage(byte[] imgByte) {
        try {
            String filePathName = Constants.REAL_PICTURE;

            File file = new File(Constants.REAL_PICTURE);
            if (!file.exists()) {
                file.mkdirs();
            }

            filePathName = filePathName + "/" + System.currentTimeMillis() + ".jpg";
            File imgFile = new File(filePathName);
            if (!imgFile.exists())
                imgFile.createNewFile();

            // try-with-resources closes the stream even when the write throws.
            try (OutputStream out = new FileOutputStream(filePathName)) {
                out.write(imgByte);
                out.flush();
            }
            MLog.d("uploadRealImage", "url=" + filePathName);

            return filePathName;
        } catch (Exception ex) {
            return "";
        }
    }


    //移除动画和界面元素，恢复到初始
    private void removeDetectWaitUI() {
        // Only the first motion matters here; split always yields at least one entry, so index 0
        // exists.
        switch (mDetectList[0]) {
            case 0:
                updateUi(R.string.note_blink,R.raw.raw_detect_blink, 1);
                break;
            case 1:
                updateUi(R.string.note_nod, R.raw.raw_detect_nod, 1);
                break;
            case 2:
                updateUi(R.string.note_mouth, R.raw.raw_detect_mouth, 1);
                break;
            case 3:
                updateUi(R.string.note_yaw, R.raw.raw_detect_yaw, 1);
                break;
            default:
                break;
        }
    }






}
