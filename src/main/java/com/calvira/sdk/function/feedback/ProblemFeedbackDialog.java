/*
 * Implements a dialog fragment that collects a problem category and a free-text description and
 * submits them to the server. onCreateView inflates the root layout, reads the arguments, binds
 * the annotated views and the popup list, then fills the list with four fixed categories. Picking
 * a row copies its name into problemTypeText and closes the popup. addListeners wires the click
 * handlers and a text watcher that updates the counter and cuts over-long input. A submit tap
 * passes a throttle shared by all instances, checks both fields and sends a QuestionRequest tagged
 * with the feedbackType argument; success closes the dialog.
 */
package com.calvira.sdk.function.feedback;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calvira.sdk.AccountApi;
import com.calvira.sdk.BaseDialogFragment;
import com.calvira.sdk.FeedbackProblemAdapter;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.RequestManager;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.entity.ProblemFeedbackInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.request.QuestionRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.util.common.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ProblemFeedbackDialog extends BaseDialogFragment implements
		View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Created on the first showProblemPopup call and reused afterwards, so its size is fixed from
	 * the layout width measured at that first call.
	 */
	private PopupWindow problemPopup;
	private FeedbackProblemAdapter problemAdapter;
	private ListView problemListView;

	private String selectedProblemName;
	/**
	 * Replaced by createProblemList in setupProblemList, and the adapter is given that same list.
	 */
	private List<ProblemFeedbackInfo> problemList = new ArrayList<ProblemFeedbackInfo>();
	private View popupView;
	/**
	 * Taken from the "feedback_type" argument and sent as request.feedbackType; it stays null when
	 * the fragment has no arguments.
	 */
	private String feedbackType;

	/**
	 * Static, so the throttle window is shared by every instance of this dialog in the process,
	 * not kept per dialog.
	 */
	private static long lastClickTime;
	/**
	 * Added to the text length for the counter; this class never assigns it, so the counter shows
	 * the plain length.
	 */
	private int remarkOffset = 0;
	/**
	 * Compared against the length of the changed text in afterTextChanged.
	 */
	public int maxRemarkLength = 100;


	@ViewId("problem_feedback_back")
	private ImageView backButton;
	@ViewId("problem_remark_num")
	private TextView remarkCountText;

	@ViewId("et_problem_remark")
	private EditText remarkEdit;

	@ViewId("btn_log_problem_feedback")
	private Button submitButton;

	@ViewId("et_problem_feedback")
	private TextView problemTypeText;

	@ViewId("ll_problem_feedback")
	private LinearLayout problemTypeLayout;

	@ViewId("iv_select")
	private ImageView selectIcon;

	/**
	 * Only feedback_type is kept; the other keys are read and their values dropped, and with no
	 * arguments feedbackType stays null.
	 */
	private void readArguments() {

		Bundle arguments = getArguments();
		if (arguments == null) {
			return;
		}

		arguments.getString("data_time");
		feedbackType = arguments.getString("feedback_type");
		arguments.getString("oaid");
		arguments.getInt("type");
	}

	/**
	 * Must run after initPopupViews, because problemListView comes from the popup layout inflated
	 * there. A row click keeps only the problem name, which submitFeedback later reads back from
	 * problemTypeText.
	 */
	private void setupProblemList() {
		problemList=createProblemList();
		problemAdapter = new FeedbackProblemAdapter(ActivityStackManager.getInstance()
				.getActivity(),problemList);
		problemListView.setAdapter(problemAdapter);
		problemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
				ProblemFeedbackInfo problemFeedbackInfo=(ProblemFeedbackInfo) problemAdapter.getItem(position);
				selectedProblemName=problemFeedbackInfo.getProblemName();
				problemTypeText.setText(selectedProblemName);
				dismissProblemPopup();
			}
		});
	}

	private void initPopupViews() {
		ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).bindViews(rootView,
				this);
		popupView = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity())
				.inflateLayout("pop_problem_feedback");
		problemListView = ResourceHelper
				.getInstance(ActivityStackManager.getInstance().getActivity()).findView(popupView,
						"list");
	}

	/**
	 * Returns true only if at least 2000 ms passed since the previous call, and records the
	 * current time even when it refuses. Taps at t, t+1500 and t+3000 give true, false, false,
	 * because the refused second tap moves the window forward.
	 */
	public static boolean isClickAllowed() {
		long currTime = System.currentTimeMillis();
		boolean allowed;
		allowed = (currTime - lastClickTime) >= 2000;
		lastClickTime = currTime;
		return allowed;
	}

	/**
	 * Both fields are trimmed, so whitespace-only input counts as empty. The title sent is the
	 * shown problem name, not its id. On error the message is shown and the dialog stays open.
	 */
	private void submitFeedback() {

		// This is whatever a list click copied into the text view, so an empty value means no
		// category has been picked yet.
		String problemType = problemTypeText.getText().toString().trim();
		String content = remarkEdit.getText().toString().trim();

		if (TextUtils.isEmpty(problemType)) {
			ToastUtil.showToast("问题类型不能为空", ActivityStackManager.getInstance().getActivity());
			return;
		}
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast("问题描述不能为空", ActivityStackManager.getInstance().getActivity());
			return;
		}

		QuestionRequest request = new QuestionRequest();
		request.feedbackType = feedbackType;
		request.feedbackTitle = problemType;
		request.feedbackQuestion = content;

		// The response body is not read; any success closes the dialog.
		RequestManager.getInstance().execute(AccountApi.submitQuestion(request),
				new RequestManager.DataCallback<DataResponse<Object>>() {
					@Override
					public void onSuccess(DataResponse<Object> result) {
						dismissDialog();
					}

					@Override
					public void onError(XJNetworkException error) {
						showMessage(error.getMessage());
					}
				});
	}

	/**
	 * The popup is 5 dp wider than problemTypeLayout and 160 dp tall, both converted with
	 * ScreenUtil.dip2px, and it opens 5 dp below that layout. It is focusable and
	 * outside-touchable with a transparent background, so a tap outside closes it.
	 */
	private void showProblemPopup() {
		if (problemPopup == null) {
			problemPopup = new PopupWindow(popupView, problemTypeLayout
					.getWidth()+ ScreenUtil.dip2px(ActivityStackManager.getInstance().getActivity(),5),
					ScreenUtil.dip2px(ActivityStackManager.getInstance().getActivity(),160),
					true);
			problemPopup.setOutsideTouchable(true);
			problemPopup.setBackgroundDrawable(ResourceHelper
					.getInstance(ActivityStackManager.getInstance().getActivity())
					.getDrawable("yl_bg_transparent"));
			problemPopup.setFocusable(true);
		}
		problemPopup.showAsDropDown(problemTypeLayout,0,ScreenUtil.dip2px(ActivityStackManager.getInstance().getActivity(),5));
		// Refreshes the list rows on each show.
		problemAdapter.notifyDataSetChanged();
	}


	/**
	 * Builds a new list each call; the ids "1" to "4" go with the names, but only the names are
	 * used later.
	 */
	public ArrayList<ProblemFeedbackInfo> createProblemList() {
		ArrayList<ProblemFeedbackInfo> problemList=new ArrayList<ProblemFeedbackInfo>();
		problemList.add(new ProblemFeedbackInfo("1","账号注册"));
		problemList.add(new ProblemFeedbackInfo("2","账号登陆"));
		problemList.add(new ProblemFeedbackInfo("3","订单支付"));
		problemList.add(new ProblemFeedbackInfo("4","其他问题"));
		return problemList;
	}

	/**
	 * Dispatches by view id. Submit taps within the throttle window are dropped without any
	 * message.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()) {
			closeDialog();
		}else if(v.getId()==problemTypeLayout.getId()||v.getId()==selectIcon.getId()){
			showProblemPopup();
		}else if(v.getId()==submitButton.getId()){
			if (isClickAllowed()) {
				submitFeedback();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

	}

	/**
	 * The order matters: rootView is needed by bindViews in initPopupViews, and problemListView is
	 * needed by setupProblemList.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity())
				.inflateLayout("dialog_log_problem_feedback");
		readArguments();
		initPopupViews();
		setupProblemList();
		return rootView;
	}

	/**
	 * Consumes the back key and closes the dialog instead of passing the key on.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeDialog();
			return true;
		}
		return false;
	}

	private void dismissProblemPopup() {
		if (problemPopup != null) {
			problemPopup.dismiss();
		}
	}

	private void closeDialog() {
		dismissDialog();
	}

	/**
	 * The text watcher is attached here. It recomputes the counter on every edit and, once the
	 * changed text exceeds maxRemarkLength, deletes the range from one character before the cursor
	 * start to the cursor end. It then writes the text back and shows a toast.
	 */
	@Override
	public void addListeners() {
		super.addListeners();
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		selectIcon.setOnClickListener(this);
		problemTypeLayout.setOnClickListener(this);
		remarkEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence changedText;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				changedText = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				int count = remarkOffset + s.length();
				remarkCountText.setText(count + "/100");
				selectionStart = remarkEdit.getSelectionStart();// 光标开始位置
				selectionEnd = remarkEdit.getSelectionEnd();// 光标结束位置

				if (changedText.length() > maxRemarkLength) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					remarkEdit.setText(s);
					remarkEdit.setSelection(tempSelection);
					ToastUtil.showToast(ActivityStackManager.getInstance()
							.getActivity(), "最多输入100字",
							Toast.LENGTH_SHORT);

				}
			}
		});
	}

	/**
	 * Detaches the four click listeners set in addListeners.
	 */
	@Override
	public void removeListeners() {
		backButton.setOnClickListener(null);
		submitButton.setOnClickListener(null);
		selectIcon.setOnClickListener(null);
		problemTypeLayout.setOnClickListener(null);
	}


	/**
	 * Packs all four values into the argument Bundle, though readArguments keeps only
	 * feedback_type.
	 */
	public static ProblemFeedbackDialog newInstance(String feedback_type,String data_time,String oaid,int type) {
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("feedback_type", feedback_type);
		args.putString("data_time", data_time);
		args.putString("oaid", oaid);

		ProblemFeedbackDialog fragment = new ProblemFeedbackDialog();
		fragment.setArguments(args);
		return fragment;
	}
}
