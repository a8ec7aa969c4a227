/*
 * Displays a strip of sound-effect buttons as a DialogFragment, at the bottom of the screen, full
 * width and with nothing dimmed behind it. The dialog and its horizontal list are built in
 * onCreateDialog from the context stored in onAttach. The window's size and position are set in
 * onStart, once the fragment framework holds the dialog. Each list item pairs a label with an icon
 * by position, and the close button dismisses the fragment.
 */
package com.norsalin.yuyin.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalin.yuyin.R;

public class SoundEffectsDialog extends DialogFragment implements View.OnClickListener{

    /**
     * Stored in onAttach, which the fragment framework calls before onCreateDialog, so it is set
     * by the time the dialog is built.
     */
    private Context mContext;
    private RecyclerView recyclerView;
    private ImageView close;
    private String[] sound_music = {"ganga", "huanhu", "lingyi", "memeda", "moxing",
            "guzhang", "wuya", "daxiao"};

    /**
     * The labels and the icons below are parallel arrays read at the same position. They must keep
     * equal length: the item count comes from sound_icon, so a shorter sound_text would throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] sound_text={"尴尬","欢呼","灵异","么么哒","魔性","鼓掌","乌鸦","大笑"};

    private int[] sound_icon={
            R.mipmap.sound_ganga,
            R.mipmap.sound_huanhu,
            R.mipmap.sound_lingyi,
            R.mipmap.sound_memeda,
            R.mipmap.sound_moxing,
            R.mipmap.sound_guzhang,
            R.mipmap.sound_wuya,
            R.mipmap.sound_daxiao
    };

    /**
     * The empty public constructor lets the fragment framework recreate the dialog after a
     * configuration change.
     */
    public SoundEffectsDialog() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext=context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.sound_effects_dialog_layout);
        recyclerView = dialog.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        close = dialog.findViewById(R.id.close);
        initView();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // By this point super.onStart has shown the dialog. getDialog can still return null, for
        // instance when showsDialog is false, hence the checks.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.dimAmount = 0.0f;
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Created when the fragment is constructed, so it already exists when onCreateDialog attaches
     * it to the list.
     */
    RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.textview_layout, null);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Holder soundHolder= (Holder) holder;
            soundHolder.textView.setText(sound_text[position]);
            soundHolder.sound_icon.setImageResource(sound_icon[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }

        @Override
        public int getItemCount() {
            // Eight items, one for each entry in sound_icon.
            return sound_icon.length;
        }
    };

    public class Holder extends RecyclerView.ViewHolder{

        private TextView textView;
        private ImageView sound_icon;

        public Holder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            sound_icon = itemView.findViewById(R.id.sound_icon);
        }
    }

}
