/*
 * Drives the options menu: each row shows a title from the string list and an icon from a
 * TypedArray at the same position. A tap is dispatched by the row's position to a fixed action:
 * add a session, reorder, delete all sessions after a bottom confirm dialog, open
 * OptionsContainerActivity, open the app's store page, or compose a feedback mail. The static
 * WelcomeActivity.sessionList decides whether an action runs, and each refusal goes to the host
 * activity through AlertNotificationListener. onCreateViewHolder takes the database helper, the
 * listeners and the context from the parent's context, so the host activity must implement both
 * listener interfaces.
 */
package com.evsarel.wabstimer.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsarel.wabstimer.R;
import com.evsarel.wabstimer.activity.AddSessionActivity;
import com.evsarel.wabstimer.activity.OptionsContainerActivity;
import com.evsarel.wabstimer.activity.ReorderActivity;
import com.evsarel.wabstimer.activity.WelcomeActivity;
import com.evsarel.wabstimer.database.SQLiteHelper;
import com.evsarel.wabstimer.interfaces.AboutItemClickListener;
import com.evsarel.wabstimer.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {

    protected TypedArray imgs;
    protected SQLiteHelper sqLiteHelper;
    protected List<String> mOptionList = new ArrayList<>();
    protected ViewPagerAdapterMain viewPagerAdapterMain;
    protected AlertNotificationListener mAlertNotificationListener;
    protected AboutItemClickListener mAboutClickListener;
    private Context mContext;


    public class OptionViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shared by cases 0 and 3, and reassigned before each use.
         */
        Intent intent=new Intent();
        ImageView mImageViewIcon;

        TextView mTextViewTitle;

        public OptionViewHolder(View itemView) {
            super(itemView);
            mImageViewIcon = (ImageView) itemView.findViewById(R.id.imageview_option);

            mTextViewTitle = (TextView) itemView.findViewById(R.id.textview_option_item);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

					// Cases follow the order of mOptionList, so reordering the titles without
					// changing these cases would start the wrong action.
					switch (getAdapterPosition()) {

						case 0:
							// onBindViewHolder clears the activated flag once five or more
							// sessions exist, so a tap then shows the limit message instead of
							// opening the add screen.
							if (itemView.isActivated()) {
								intent = new Intent(v.getContext(), AddSessionActivity.class);
								v.getContext().startActivity(intent);
							} else {
								mAlertNotificationListener.updateAlertNotification("You cannot add more than 5 Session ", v);
							}

							break;

						case 1:
							// Reordering needs at least one session.
							if (WelcomeActivity.sessionList.size() >= 1) {
								v.getContext().startActivity(new Intent(v.getContext(), ReorderActivity.class));
							} else {
								mAlertNotificationListener.updateAlertNotification("Session List is Empty !", v);
							}

							break;

						case 2:
							// The break inside the if leaves the whole switch, so no dialog is
							// built when there are no sessions.
							if (WelcomeActivity.sessionList.size() < 1) {
								mAlertNotificationListener.updateAlertNotification("Session List is Empty !", v);
								break;
							}

							final Dialog dialog = new Dialog(v.getContext());
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.item_clear_session_dialog);
							TextView textView = (TextView) dialog.findViewById(R.id.textview_message);
							textView.setText("Delete All Sessions ?");

							final Button mButtonYes = (Button) dialog.findViewById(R.id.button_yes);
							Button mButtonNo = (Button) dialog.findViewById(R.id.button_no);

							mButtonYes.setVisibility(View.VISIBLE);
							mButtonNo.setVisibility(View.VISIBLE);

							mButtonYes.setTypeface(Constants.getTypeface(v.getContext(), "montserrat_light1"));
							mButtonNo.setTypeface(Constants.getTypeface(v.getContext(), "montserrat_light1"));

							// Copying the window's current attributes means only gravity and size
							// change, which places the dialog at the bottom at full width.
							WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
							final Window window = dialog.getWindow();
							lp.copyFrom(window.getAttributes());
							lp.gravity = Gravity.BOTTOM;
							lp.width = WindowManager.LayoutParams.MATCH_PARENT;
							lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

							mButtonYes.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									// After every row is deleted, the activity finishes and
									// restarts itself with its own intent and position 0.
									// overridePendingTransition(0, 0) turns off the animation so
									// the reload looks like it happened in place.
									sqLiteHelper.deleteAll();
									Intent intent = ((Activity) mContext).getIntent();
									intent.putExtra("position", 0);
									((Activity) mContext).finish();
									((Activity) mContext).startActivity(intent);
									((Activity) mContext).overridePendingTransition(0, 0);
									// The toast spans the width at the bottom. Font and background
									// are styled only when the toast exposes a view.
									Toast toast = Toast.makeText(mContext, "All Sessions have been deleted", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
									View view = toast.getView();
									// getView() is null for apps that target 30 or later, and under Robolectric.
									if (view != null) {
										TextView toastText = (TextView) toast.getView().findViewById(android.R.id.message);
										toastText.setTypeface(Constants.getTypeface(mContext, "montserrat_light"));
										view.setBackgroundColor(Color.parseColor("#50757575"));
									}
									toast.show();

								}
							});
							mButtonNo.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});

							// The layout attributes are applied before show, so the dialog opens
							// at the bottom.
							window.setAttributes(lp);
							dialog.show();
							break;
						case 3:
							intent = new Intent(v.getContext(), OptionsContainerActivity.class);
							// Passes 3 as the position extra, which lets the container activity
							// choose the screen for this row.
							intent.putExtra("position", getAdapterPosition());
							v.getContext().startActivity(intent);
							break;
						case 4:
							openAppInPlayStore();

							break;
						case 5:
							openEmailApp(v.getContext());


						default:
							break;
					}

                }
            });
        }

        /**
         * The chooser lets the user pick which app sends the prefilled mail with its recipient and
         * subject.
         */
        private void openEmailApp(Context context) {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "WABS Timer Suggestions");

            //@ Context used to show an app chooser dialog
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        }


    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_options, parent, false);
        OptionViewHolder mOptionViewHolder = new OptionViewHolder(itemView);
        // Runs for each new holder, so these fields are set again from the same parent context
        // each time. The casts throw ClassCastException if the host activity does not implement
        // AlertNotificationListener and AboutItemClickListener.
        sqLiteHelper = new SQLiteHelper(parent.getContext());
        mAlertNotificationListener = (AlertNotificationListener) parent.getContext();
        mAboutClickListener = (AboutItemClickListener) parent.getContext();
        mContext = parent.getContext();
        return mOptionViewHolder;
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {

        // Only row 0 uses the activated state. With 4 sessions the row is activated; with 5 it is
        // not, which matches the page limit in ViewPagerAdapterMain.
        if (position == 0) {
            if (WelcomeActivity.sessionList.size() >= 5) {
                holder.itemView.setActivated(false);
            } else {
                holder.itemView.setActivated(true);
            }
        }

        holder.mTextViewTitle.setText(mOptionList.get(position));

        // The icon is taken from the same position as the title, so the icon array needs at least
        // as many entries as the title list.
        holder.mImageViewIcon.setBackgroundResource(imgs.getResourceId(position, 0));

    }

    /**
     * Stores the reference only and does not call notify, so it should be set before the list
     * binds.
     */
    public void addOptionList(List<String> optionList) {
        mOptionList = optionList;
    }

    public void addIconList(TypedArray iconlist) {
        imgs = iconlist;
    }

    /**
     * Implemented by the host activity, which shows the refusal message for the tapped view.
     */
    public interface AlertNotificationListener {

        void updateAlertNotification(String message, View view);
    }

    @Override
    public int getItemCount() {
        // The number of rows comes from the title list alone.
        return mOptionList.size();
    }

	/**
	 * Tries the market: URI first, which a store app handles. If no activity can handle it, the
	 * ActivityNotFoundException falls back to the same listing as a web page.
	 */
	private void openAppInPlayStore() {
		String appPackageName = mContext.getPackageName();
		try {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}


}
