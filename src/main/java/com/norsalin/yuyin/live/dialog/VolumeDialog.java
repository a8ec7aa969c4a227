/*
 * Controls two audio levels of the voice room with a pair of seek bars, a pair of mute checkboxes,
 * a mute-all toggle and a reset button. seekbar1 and radioButton1 drive the RTC mixing volume,
 * while seekbar2 and radioButton2 drive the mixing publish volume. Each user change is also saved
 * in preferences under AudioMixingVolume or AudioMixingPublishVolume, and those saved values are
 * what the dialog shows when it opens. isMute mirrors the mute-all button and is kept in step by
 * setAllMute. The constructor inflates the views, wires every listener and then calls show, which
 * runs onCreate.
 */
package com.norsalin.yuyin.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.manager.RtcManager;
import com.norsalin.yuyin.utils.PreferenceHelper;

public class VolumeDialog extends Dialog implements SeekBar.OnSeekBarChangeListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Activity activity;
    private SeekBar seekbar1, seekbar2;
    private CheckBox radioButton1, radioButton2;

    /**
     * Default levels: bg_music_volume (15) belongs to seekbar1 and the mixing volume, and
     * mic_volume (100) to seekbar2 and the publish volume. They are also used when a saved level
     * of 0 is unmuted.
     */
    public static final int mic_volume=100,bg_music_volume=15;
    private View view;
    private TextView mute_all;
    private boolean isMute;
    public VolumeDialog(@NonNull Activity activity) {
        super(activity, R.style.popBottomDialog);
        this.activity=activity;
        view = LayoutInflater.from(activity).inflate(R.layout.volume_dialog_layout, null);
        mute_all = view.findViewById(R.id.mute_all);
        radioButton1 = view.findViewById(R.id.radioButton1);
        radioButton2 = view.findViewById(R.id.radioButton2);
        radioButton1.setOnCheckedChangeListener(this);
        radioButton2.setOnCheckedChangeListener(this);
        seekbar1 = view.findViewById(R.id.seekbar1);
        seekbar2 = view.findViewById(R.id.seekbar2);
        seekbar1.setOnSeekBarChangeListener(this);
        seekbar2.setOnSeekBarChangeListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.mute_all).setOnClickListener(this);
        view.findViewById(R.id.reset_volume).setOnClickListener(this);
        // show triggers onCreate here, so every view field and listener must be assigned before
        // this call.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        ViewGroup.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes((WindowManager.LayoutParams) lp);

        // Restores the saved levels into the controls; nothing is sent to the engine unless both
        // saved levels are 0.
        resetVolume(false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user are acted on; setProgress calls made by this class arrive with
        // fromUser false.
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekbar1:
                    PreferenceHelper.putInt("AudioMixingVolume",progress);
                    // The mixing volume changes live while dragging; seekbar2 only saves here and
                    // reaches the engine in onStopTrackingTouch.
                    RtcManager.instance(activity).adjustAudioMixingVolume(progress);
                    seekbar1.setProgress(progress);
                    // Dragging a bar to 0 ticks the matching checkbox, and leaving 0 unticks it.
                    radioButton1.setChecked(progress==0?true:false);
                    break;
                case R.id.seekbar2:
                    PreferenceHelper.putInt("AudioMixingPublishVolume",progress);
                    seekbar2.setProgress(progress);
                    radioButton2.setChecked(progress==0?true:false);
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId()==R.id.seekbar2){
            int progress = seekBar.getProgress();
            // The publish volume is applied once, on release, using the bar's final position.
            RtcManager.instance(activity).adjustAudioMixingPublishVolume(progress);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.mute_all:
                isMute = !isMute;
                setAllMute(isMute);
                break;
            case R.id.reset_volume:
                resetVolume(true);
                break;
        }

    }

    public void setAllMute(boolean mute){
        int progress1= 0,progress2=100;
        if (!mute){
            // Muting saves 0, so unmuting after a mute reads 0 and falls back to the defaults. For
            // example, a mixing level of 40 becomes 0 on mute and 15 on unmute.
            progress1 = PreferenceHelper.getInt("AudioMixingVolume",bg_music_volume);
            progress2 = PreferenceHelper.getInt("AudioMixingPublishVolume",mic_volume);
            progress1 = progress1==0?bg_music_volume:progress1;
            progress2 = progress2==0?mic_volume:progress2;
        }else {
            progress1 = 0;
            progress2 = 0;
        }
        // The button label switches between its unmute and mute texts to match the new state.
        mute_all.setText(mute?"解除静音":"一键静音");
        RtcManager.instance(activity).adjustAudioMixingVolume(progress1);
        RtcManager.instance(activity).adjustAudioMixingPublishVolume(progress2);
        PreferenceHelper.putInt("AudioMixingVolume",progress1);
        PreferenceHelper.putInt("AudioMixingPublishVolume",progress2);
        seekbar1.setProgress(progress1);
        seekbar2.setProgress(progress2);
        radioButton1.setChecked(mute);
        radioButton2.setChecked(mute);
    }

    /**
     * reset false loads the saved levels into the UI only. If both are 0, it goes through
     * setAllMute(true) to show the muted state. reset true applies and saves 15 and 100, clears
     * both boxes and drops the mute state.
     */
    public void resetVolume(boolean reset){
        int progress1= bg_music_volume,progress2=mic_volume;
        if (!reset){
            progress1 = PreferenceHelper.getInt("AudioMixingVolume",bg_music_volume);
            progress2 = PreferenceHelper.getInt("AudioMixingPublishVolume",mic_volume);
            radioButton1.setChecked(progress1==0);
            radioButton2.setChecked(progress2==0);
            // When only one saved level is 0, only that box is ticked, and isMute and the button
            // label stay as they were.
            if (progress1==0&&progress2==0){
                isMute = true;
                setAllMute(isMute);
            }
        }else {
            RtcManager.instance(activity).adjustAudioMixingVolume(progress1);
            RtcManager.instance(activity).adjustAudioMixingPublishVolume(progress2);
            PreferenceHelper.putInt("AudioMixingVolume",progress1);
            PreferenceHelper.putInt("AudioMixingPublishVolume",progress2);

            radioButton1.setChecked(false);
            radioButton2.setChecked(false);
            isMute = !reset;
            mute_all.setText(isMute?"解除静音":"一键静音");
        }
        // Both branches end by moving the bars; after setAllMute(true), this sets them to 0 again.
        seekbar1.setProgress(progress1);
        seekbar2.setProgress(progress2);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed separates user taps from setChecked calls in code, so setAllMute's own
        // setChecked calls do not recurse.
        if (buttonView.isPressed()){
            switch (buttonView.getId()){
                case R.id.radioButton1:
                    // Unticking restores the default level, not the level the bar had before it
                    // was ticked: 15 here, and 100 for radioButton2.
                    PreferenceHelper.putInt("AudioMixingVolume",isChecked?0:bg_music_volume);
                    RtcManager.instance(activity).adjustAudioMixingVolume(isChecked?0:bg_music_volume);
                    seekbar1.setProgress(isChecked?0:bg_music_volume);
                    break;
                case R.id.radioButton2:
                    PreferenceHelper.putInt("AudioMixingPublishVolume",isChecked?0:mic_volume);
                    RtcManager.instance(activity).adjustAudioMixingPublishVolume(isChecked?0:mic_volume);
                    seekbar2.setProgress(isChecked?0:mic_volume);
                    break;
            }
            // Sync the mute state only when both bars agree. For example, checking box1 while bar2
            // is 0 gives a full mute. A mixed state, with one bar at 0, leaves isMute unchanged.
            if ((seekbar1.getProgress()==0&&seekbar2.getProgress()==0)||
                    (seekbar1.getProgress()!=0&&seekbar2.getProgress()!=0)){
                isMute = isChecked;
                setAllMute(isMute);
            }
        }
    }
}
