/*
 * Binds locally stored repair requests to list rows, each showing a date, the content, attached
 * pictures and an expandable panel of status steps. newView builds an ItemHolder and inflates the
 * status panel at once. bindView reads a Repair from the cursor, fills the row and decides whether
 * the panel is expanded through expandedStates, which is keyed by repair id and so survives row
 * recycling. Rows and panels carry holder objects in their tags, and the shared click listeners
 * read these back to find the repair, the comment widgets or the order id. User actions reach the
 * server through ApiRequests, and successful results make the hosting BaoxiuActivity reload,
 * reached through a weak reference.
 */
package com.elsavo.yezhu.ui.baoxiu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.chat.cache.EntityCache;
import com.common.image.ImageGridAdapter;
import com.common.image.ImageListDetailsActivity;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.task.DialogAsyncTask;
import com.common.task.ResultCallback;
import com.common.task.callback.ResponseCallback;
import com.common.util.DateUtils;
import com.common.util2.ActivityLauncher;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.common.widget.NoScrollGridView;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.common.widget.MyAlertDailogBuilder;
import com.elsavo.yezhu.db.Picture;
import com.elsavo.yezhu.db.Repair;
import com.elsavo.yezhu.db.RepairStatusFlow;
import com.elsavo.yezhu.db.dao.RepairDao;
import com.elsavo.yezhu.db.dao.RepairStatusFlowDao;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.CommitOrderCommentResponse;
import com.elsavo.yezhu.http.response.CompleteOrderResponse;
import com.elsavo.yezhu.http.response.DeleteRepairResponse;
import com.elsavo.yezhu.ui.yijian.PublishYijianActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepairListAdapter extends CursorAdapter {

	/**
	 * Weak, so the reference held by the adapter does not by itself keep the activity alive; every
	 * callback dereferences it with get().
	 */
	private WeakReference<BaoxiuActivity> activityRef;

	private RepairDao repairDao;
	private RepairStatusFlowDao statusFlowDao;

	/**
	 * Expansion per repair id: true is expanded, false is collapsed, and absent means no choice
	 * yet, which lets bindView apply its defaults only once per repair.
	 */
	private Map<Long, Boolean> expandedStates;

	/**
	 * Colours for status steps that have a matching flow row (active) and for reset steps
	 * (inactive).
	 */
	private int activeTextColor;
	private int inactiveTextColor;

	/**
	 * Text colours for the chosen rating option and the other one in the comment area.
	 */
	private int selectedTextColor;
	private int unselectedTextColor;

	/**
	 * Order id whose row opens expanded on its first bind; bindView compares it only while that
	 * repair has no stored state.
	 */
	private String highlightOrderId;

	public RepairListAdapter(BaoxiuActivity activity, Cursor c) {
		// autoRequery is false, so changes to the data appear only when a new cursor is supplied.
		super(activity, c, false);
		activityRef = new WeakReference<BaoxiuActivity>(activity);

		repairDao = DaoSessionHolder.getDaoSession(activity).getRepairDao();
		statusFlowDao = DaoSessionHolder.getDaoSession(activity).getRepairStatusFlowDao();

		activeTextColor = ContextCompat.getColor(activity, R.color.text_color_red_2);
		inactiveTextColor = ContextCompat.getColor(activity, R.color.baoxiu_manyi_text_off);

		selectedTextColor = ContextCompat.getColor(activity, R.color.white);
		unselectedTextColor = ContextCompat.getColor(activity, R.color.baoxiu_manyi_text_off);

		expandedStates = new HashMap<Long, Boolean>();
	}

	public void setHighlightOrderId(String orderId) {
		this.highlightOrderId = orderId;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = View.inflate(context, R.layout.baoxiu_item, null);

		ItemHolder holder = new ItemHolder();
		holder.dateText = (TextView) view.findViewById(R.id.tvDate);
		holder.contentText = (TextView) view.findViewById(R.id.tvContent);

		holder.optionIcon = (ImageView) view.findViewById(R.id.ivOption);
		// One listener serves all rows; it finds the row's repair through the ItemTag that
		// bindView stores on the icon.
		holder.optionIcon.setOnClickListener(optionClickListener);

		holder.statusStub = view.findViewById(R.id.vs);

		// The stub is inflated at creation, so holder.statusView is set for each row made here,
		// and the panel starts hidden.
		inflateStatusViews((ViewStub) holder.statusStub, holder);

		if (holder.statusView != null) {
			holder.statusView.setVisibility(View.GONE);
		}

		holder.imageGrid = (NoScrollGridView) view.findViewById(R.id.gridView);
		// Reads the URLs from the grid's tag at click time instead of capturing them, because
		// bindView replaces the tag each time the row is rebound to another repair.
		holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] imageUrls = (String[]) holder.imageGrid.getTag();
				if (imageUrls != null) {
					showImages(position, imageUrls);
				}
			}
		});

		view.setTag(holder);

		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Entity columns start at offset 0 of the cursor.
		Repair repair = repairDao.readEntity(cursor, 0);

		ItemHolder holder = (ItemHolder) view.getTag();
		holder.dateText.setText(DateUtils.formatDate(repair.getApplyTime(), ""));
		holder.contentText.setText(repair.getRepairContent());

		// Status 00 turns the option icon into a delete action; any other status makes it the
		// expand toggle, matching the branches in optionClickListener.
		if ("00".equals(repair.getStatus())) {
			holder.optionIcon.setImageResource(R.drawable.info_delete);
			holder.optionIcon.setClickable(true);
		} else {
			holder.optionIcon.setImageResource(R.drawable.consultation_open);
			holder.optionIcon.setClickable(true);
		}

		// Pictures are looked up by the current user and the repair id; the URL array built below
		// goes into the grid tag for the click listener set in newView.
		List<Picture> pictures = EntityCache.getPictureList(context, Long.valueOf(UserSession.getUserId()),
				2, repair.getId());

		if (!StringUtils.isEmpty(pictures)) {
			holder.imageGrid.setVisibility(View.VISIBLE);

			String[] imageUrls = new String[pictures.size()];

			for (int i = 0; i < pictures.size(); i++) {
				imageUrls[i] = pictures.get(i).getUrlNormal();
			}

			holder.imageGrid.setTag(imageUrls);
			holder.imageGrid.setAdapter(new ImageGridAdapter(imageUrls, context));
		} else {
			// The grid is only hidden, so it keeps the tag and adapter from an earlier repair.
			holder.imageGrid.setVisibility(View.GONE);
		}

		// A recycled row reuses the ItemTag already on its icon, so only its fields change; the
		// option listener reads repair and holder from it.
		ItemTag tag = null;
		if (holder.optionIcon.getTag() == null) {
			tag = new ItemTag();
		} else {
			tag = (ItemTag) holder.optionIcon.getTag();
		}

		tag.repair = repair;
		tag.holder = holder;

		holder.optionIcon.setTag(tag);

		// A default is chosen only for the cursor's first row and only once per repair: collapsed
		// for status 00, expanded otherwise. Other rows get no entry here and render collapsed
		// unless highlighted or toggled.
		if (cursor.isFirst() && expandedStates.get(repair.getId()) == null) {
			if ("00".equals(repair.getStatus())) {
				expandedStates.put(repair.getId(), false);
			} else {
				expandedStates.put(repair.getId(), true);
			}
		}

		// A highlighted order opens expanded on its first bind; a later collapse by the user is
		// kept because the entry is then no longer null.
		if (repair.getOrderID().equals(highlightOrderId) && expandedStates.get(repair.getId()) == null) {
			expandedStates.put(repair.getId(), true);
		}

		// Null and false both mean collapsed.
		if (expandedStates.get(repair.getId()) != null && expandedStates.get(repair.getId()) == true) {
			holder.statusStub.setVisibility(View.VISIBLE);

			StatusViews statusViews = null;

			// Path for a holder without an inflated panel; if inflation throws, the StatusViews in
			// the panel tag already on the holder is used.
			if (holder.statusView == null) {
				try {
					statusViews = inflateStatusViewsFor(tag);
				} catch (Exception e) {
					Logger.error("", e.getMessage(), e);
				}

				if (statusViews == null) {
					statusViews = ((StatusViews) holder.statusView.getTag());
				}

				bindStatusFlow(statusViews, tag.repair);
			} else {
				// The panel exists, so the StatusViews stored in its tag is reused.
				statusViews = (StatusViews) holder.statusView.getTag();
			}

			bindStatusFlow(statusViews, tag.repair);
		} else {
			holder.statusStub.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the image viewer at the tapped position, passing all URLs of the row under the extras
	 * image_urls and image_index.
	 */
	private void showImages(int position, String[] imageUrls) {
		Intent intent = new Intent(activityRef.get(), ImageListDetailsActivity.class);

		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_index", position);

		activityRef.get().startActivity(intent);
	}

	/**
	 * Inflates the panel of the holder that the ItemTag points to.
	 */
	private StatusViews inflateStatusViewsFor(ItemTag tag) {
		return inflateStatusViews((ViewStub) tag.holder.statusStub, tag.holder);
	}

	/**
	 * Inflates the status panel from the stub, records it in holder.statusView and puts a holder
	 * object in each layout's tag: a StatusHolder for each of the four steps, CommentViews for the
	 * comment area and StatusViews on the panel itself. A ViewStub can be inflated only once, so
	 * this must not run twice for the same holder.
	 */
	private StatusViews inflateStatusViews(ViewStub statusStub, ItemHolder holder) {
		holder.statusView = statusStub.inflate();

		View statusView = holder.statusView;

		StatusViews statusViews = new StatusViews();
		statusViews.acceptLayout = statusView.findViewById(R.id.llBaoxiuAccept);

		StatusHolder acceptHolder = new StatusHolder();
		acceptHolder.timeText = (TextView) statusView.findViewById(R.id.tvStatusTimeAccept);
		acceptHolder.hintText = (TextView) statusView.findViewById(R.id.tvStatusHintAccept);
		acceptHolder.statusIcon = (ImageView) statusView.findViewById(R.id.ivStatusTimeAccept);

		statusViews.acceptLayout.setTag(acceptHolder);

		statusViews.assignLayout = statusView.findViewById(R.id.llBaoxiuAssign);

		StatusHolder assignHolder = new StatusHolder();
		assignHolder.timeText = (TextView) statusView.findViewById(R.id.tvStatusTimeAssign);
		assignHolder.hintText = (TextView) statusView.findViewById(R.id.tvStatusHintAssign);
		assignHolder.statusIcon = (ImageView) statusView.findViewById(R.id.ivStatusTimeAssign);

		statusViews.assignLayout.setTag(assignHolder);

		statusViews.completeLayout = statusView.findViewById(R.id.llBaoxiuComplete);

		StatusHolder completeHolder = new StatusHolder();
		completeHolder.timeText = (TextView) statusView.findViewById(R.id.tvStatusTimeComplete);
		completeHolder.hintText = (TextView) statusView.findViewById(R.id.tvStatusHintComplete);
		completeHolder.statusIcon = (ImageView) statusView.findViewById(R.id.ivStatusTimeComplete);

		statusViews.completeLayout.setTag(completeHolder);

		statusViews.confirmLayout = statusView.findViewById(R.id.llBaoxiuConfirm);

		StatusHolder confirmHolder = new StatusHolder();
		confirmHolder.timeText = (TextView) statusView.findViewById(R.id.tvStatusTimeConfirm);
		confirmHolder.hintText = (TextView) statusView.findViewById(R.id.tvStatusHintConfirm);
		confirmHolder.statusIcon = (ImageView) statusView.findViewById(R.id.ivStatusTimeConfirm);

		statusViews.confirmLayout.setTag(confirmHolder);

		statusViews.commentLayout = statusView.findViewById(R.id.llBaoxiuComment);

		CommentViews commentViews = new CommentViews();
		commentViews.commentEdit = (EditText) statusView.findViewById(R.id.etComment);

		commentViews.satisfiedLayout = statusView.findViewById(R.id.llManyi);
		commentViews.satisfiedIcon = (ImageView) statusView.findViewById(R.id.ivManyi);
		commentViews.satisfiedText = (TextView) statusView.findViewById(R.id.tvManyi);
		commentViews.unsatisfiedLayout = statusView.findViewById(R.id.llBumanyi);
		commentViews.unsatisfiedIcon = (ImageView) statusView.findViewById(R.id.ivBumanyi);
		commentViews.unsatisfiedText = (TextView) statusView.findViewById(R.id.tvBumanyi);

		commentViews.confirmButton = (Button) statusView.findViewById(R.id.btnCommentConfirm);
		commentViews.complaintButton = (Button) statusView.findViewById(R.id.btnCommentTousu);

		statusViews.commentLayout.setTag(commentViews);

		// The confirm button and both rating layouts carry the same CommentViews, so a rating
		// picked on one is read when confirm is tapped.
		commentViews.confirmButton.setTag(commentViews);
		commentViews.confirmButton.setOnClickListener(commentClickListener);
		commentViews.complaintButton.setOnClickListener(commentClickListener);

		commentViews.satisfiedLayout.setClickable(true);
		commentViews.unsatisfiedLayout.setClickable(true);
		commentViews.satisfiedLayout.setOnClickListener(commentClickListener);
		commentViews.unsatisfiedLayout.setOnClickListener(commentClickListener);

		commentViews.satisfiedLayout.setTag(commentViews);
		commentViews.unsatisfiedLayout.setTag(commentViews);

		statusViews.compLayout = statusView.findViewById(R.id.llBaoxiuComp);
		statusViews.compButton = (Button) statusView.findViewById(R.id.btnCommentComp);
		// The button's tag is set to the Repair in bindStatusFlow, and commentClickListener reads
		// it from there.
		statusViews.compButton.setOnClickListener(commentClickListener);

		holder.statusView.setTag(statusViews);

		return statusViews;
	}

	/**
	 * Fills a repair's panel from its RepairStatusFlow rows. Every step is reset first; each flow
	 * row then writes its update time into the step its status maps to and, unless the repair is
	 * in status 30 or 20, marks that step active. compButton is shown only for status 02 and the
	 * comment area only for status 10, and the order id is stored where the comment listener reads
	 * it. Returns at once when there is no panel.
	 */
	private void bindStatusFlow(StatusViews statusViews, Repair repair) {
		if (statusViews == null) {
			return;
		}

		List<RepairStatusFlow> statusFlowList = statusFlowDao.queryBuilder()
				.where(RepairStatusFlowDao.Properties.RepairId.eq(repair.getId()))
				.list();

		// Panels are recycled between repairs, so without this reset a step from a previous repair
		// would stay filled. Example: flow rows 01 and 02 leave accept and assign active, while
		// complete and confirm show 00/00.
		resetStatusHolder((StatusHolder) statusViews.acceptLayout.getTag());
		resetStatusHolder((StatusHolder) statusViews.assignLayout.getTag());
		resetStatusHolder((StatusHolder) statusViews.completeLayout.getTag());
		resetStatusHolder((StatusHolder) statusViews.confirmLayout.getTag());

		if (!StringUtils.isEmpty(statusFlowList)) {
			for (int i = 0; i < statusFlowList.size(); i++) {
				RepairStatusFlow statusFlow = statusFlowList.get(i);

				StatusHolder statusHolder = statusHolderFor(statusViews, statusFlow.getStatus());

				if (statusHolder != null) {
					statusHolder.timeText.setText(DateUtils.formatDate(
							statusFlow.getUpdateTime(), ""));

					// For a repair in status 20 or 30 the times are written, but all steps keep
					// the inactive look.
					if (!"30".equals(repair.getStatus()) && !"20".equals(repair.getStatus())) {
						highlightStatusHolder(statusHolder);
					}
				}
			}
		}

		if ("02".equals(repair.getStatus())) {
			statusViews.compButton.setVisibility(View.VISIBLE);
		} else {
			statusViews.compButton.setVisibility(View.GONE);
		}

		// The tag is set for every status, so the listener finds the current row's repair even
		// though the button is visible only for 02.
		statusViews.compButton.setTag(repair);

		if ("10".equals(repair.getStatus())) {
			statusViews.commentLayout.setVisibility(View.VISIBLE);
		} else {
			statusViews.commentLayout.setVisibility(View.GONE);
		}

		((CommentViews) statusViews.commentLayout.getTag()).orderId = repair.getOrderID();
	}

	/**
	 * Maps a flow status to its step: 01 to accept, 02 to assign, 10 to complete, and 20 or any
	 * other value to confirm. 00 yields null, so bindStatusFlow skips that flow row.
	 */
	private StatusHolder statusHolderFor(StatusViews statusViews, String status) {
		StatusHolder statusHolder = null;

		if ("00".equals(status)) {
			// status "00" has no holder
		} else if ("01".equals(status)) {
			statusHolder = (StatusHolder) statusViews.acceptLayout.getTag();
		} else if ("02".equals(status)) {
			statusHolder = (StatusHolder) statusViews.assignLayout.getTag();
		} else if ("10".equals(status)) {
			statusHolder = (StatusHolder) statusViews.completeLayout.getTag();
		} else if ("20".equals(status)) {
			statusHolder = (StatusHolder) statusViews.confirmLayout.getTag();
		} else {
			statusHolder = (StatusHolder) statusViews.confirmLayout.getTag();
		}

		return statusHolder;
	}

	/**
	 * Returns a step to its empty look: placeholder time 00/00, inactive colours and the
	 * repair_timeg icon.
	 */
	private void resetStatusHolder(StatusHolder statusHolder) {
		statusHolder.hintText.setTextColor(inactiveTextColor);

		statusHolder.timeText.setText("00/00");
		statusHolder.timeText.setTextColor(inactiveTextColor);

		statusHolder.statusIcon.setImageResource(R.drawable.repair_timeg);
	}

	/**
	 * Marks a step as reached with the active colour and the repair_time icon; the caller sets the
	 * time text.
	 */
	private void highlightStatusHolder(StatusHolder statusHolder) {
		statusHolder.hintText.setTextColor(activeTextColor);

		statusHolder.timeText.setTextColor(activeTextColor);

		statusHolder.statusIcon.setImageResource(R.drawable.repair_time);
	}

	/**
	 * Handles the option icon. Status 00 deletes the repair on the server; otherwise the click
	 * toggles the panel, inflating it on first use, and stores the new state in expandedStates so
	 * a rebind keeps it.
	 */
	private View.OnClickListener optionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ItemTag tag = (ItemTag) v.getTag();
			final Repair repair = tag.repair;

			if ("00".equals(repair.getStatus())) {
				deleteRepair(repair);
			} else if (tag.holder.statusView == null) {
				StatusViews statusViews = inflateStatusViewsFor(tag);

				bindStatusFlow(statusViews, tag.repair);

				expandedStates.put(repair.getId(), true);
			} else if (tag.holder.statusView.getVisibility() == View.VISIBLE) {
				tag.holder.statusView.setVisibility(View.GONE);
				expandedStates.put(repair.getId(), false);
			} else {
				tag.holder.statusView.setVisibility(View.VISIBLE);
				// Rebinding on expand picks up flow rows saved while the panel was hidden.
				StatusViews statusViews = (StatusViews) tag.getStatusView().getTag();

				bindStatusFlow(statusViews, tag.repair);

				expandedStates.put(repair.getId(), true);
			}
		}

		// Sends the delete request for the order; both results are posted to the UI thread with
		// runOnUiThread and are dropped when the activity reference has been cleared.
		private void deleteRepair(final Repair repair) {
			ApiRequests.deleteRepair(activityRef.get(), repair.getOrderID()).execute(
					new ResponseCallback() {

						@Override
						public void onSuccess(final String json) {
							if (activityRef != null && activityRef.get() != null) {
								activityRef.get().runOnUiThread(new Runnable() {

									@Override
									public void run() {
										DeleteRepairResponse response = JsonParser.getInstance().fromJson(
												json, DeleteRepairResponse.class);

										// ResultCode 0 counts as success: the local row is deleted
										// and the activity queries again to refresh the list. Any
										// other code shows the server's ResultDesc.
										if (response.DeleteRepairResponse.ResultCode == 0) {
											repairDao.delete(repair);
											activityRef.get().queryRepairs();
										} else {
											activityRef.get().showMessage(
													response.DeleteRepairResponse.ResultDesc);
										}
									}
								});
							}
						}

						@Override
						public void onFailure(Exception e) {
							if (activityRef != null && activityRef.get() != null) {
								activityRef.get().runOnUiThread(new Runnable() {

									@Override
									public void run() {
										activityRef.get().showMessage(
												activityRef.get().getString(
														R.string.network_error));
									}
								});
							}
						}
					});
		}
	};

	/**
	 * Dispatches on view id across the comment area: confirm submits, the complaint button opens
	 * PublishYijianActivity, the two rating layouts switch the selection, and compButton completes
	 * the order.
	 */
	private View.OnClickListener commentClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			if (id == R.id.btnCommentConfirm) {
				CommentViews tag = (CommentViews) v.getTag();

				// The text is trimmed, so an empty or whitespace-only comment shows an alert and
				// sends nothing.
				String comment = tag.commentEdit.getText().toString().trim();

				if (StringUtils.isEmpty(comment)) {
					new MyAlertDailogBuilder(activityRef.get()).setMessage("评论内容不能为空")
							.setOneClick("", null)
							.show();

					return;
				}

				String rating = tag.rating;
				String orderId = tag.orderId;

				// The box is cleared before the request starts, so the typed text is gone even if
				// the request fails.
				tag.commentEdit.setText("");

				// CommitCommentTask reads the array back by index in the order orderId, comment,
				// rating.
				new CommitCommentTask(activityRef.get())
						.setCallback(commitCallback)
						.executeCompat(new String[] { orderId, comment, rating });
			} else if (id == R.id.btnCommentTousu) {
				ActivityLauncher.start(activityRef.get(), PublishYijianActivity.class);
			} else if (id == R.id.llManyi) {
				CommentViews tag = (CommentViews) v.getTag();

				tag.satisfiedLayout.setBackgroundResource(R.drawable.bg_baoxiu_button_manyi_selected);
				tag.satisfiedIcon.setImageResource(R.drawable.repair_starg);
				tag.satisfiedText.setTextColor(selectedTextColor);

				tag.unsatisfiedLayout.setBackgroundResource(R.drawable.bg_baoxiu_button_manyi_normal);
				tag.unsatisfiedIcon.setImageResource(R.drawable.repair_fn);
				tag.unsatisfiedText.setTextColor(unselectedTextColor);

				// Satisfied sends rating 5; both options swap their background, icon and text
				// colour so that only one looks selected.
				tag.rating = "5";
			} else if (id == R.id.llBumanyi) {
				CommentViews tag = (CommentViews) v.getTag();

				tag.satisfiedLayout.setBackgroundResource(R.drawable.bg_baoxiu_button_manyi_normal);
				tag.satisfiedIcon.setImageResource(R.drawable.repair_star);
				tag.satisfiedText.setTextColor(unselectedTextColor);

				tag.unsatisfiedLayout.setBackgroundResource(R.drawable.bg_baoxiu_button_manyi_selected);
				tag.unsatisfiedIcon.setImageResource(R.drawable.repair_fs);
				tag.unsatisfiedText.setTextColor(selectedTextColor);

				// Unsatisfied sends rating 1.
				tag.rating = "1";
			} else if (id == R.id.btnCommentComp) {
				Repair repair = (Repair) v.getTag();

				String orderId = repair.getOrderID();

				// The order id comes from the Repair that bindStatusFlow put in the button tag.
				new CompleteOrderTask(activityRef.get()).setCallback(completeCallback).executeCompat(
						new String[] { orderId });
			}
		}
	};

	/**
	 * Handles comment results: on CommonResult.SUCCESS the list is reloaded, otherwise the
	 * server's description is shown; onFailure shows the network error.
	 */
	private ResultCallback commitCallback = new ResultCallback() {

		@Override
		public void onSuccess(Object result) {
			CommonResult commonResult = (CommonResult) result;

			if (commonResult.ResultCode == CommonResult.SUCCESS) {
				activityRef.get().loadRepairList();
				activityRef.get().showMessage("");
			} else {
				activityRef.get().showMessage(commonResult.ResultDesc);
			}
		}

		@Override
		public void onFailure(Object cause) {
			activityRef.get().showNetworkError();
		}
	};

	/**
	 * Handles order completion results in the same way as commitCallback.
	 */
	private ResultCallback completeCallback = new ResultCallback() {

		@Override
		public void onSuccess(Object result) {
			CommonResult commonResult = (CommonResult) result;

			if (commonResult.ResultCode == CommonResult.SUCCESS) {
				activityRef.get().loadRepairList();
				activityRef.get().showMessage("");
			} else {
				activityRef.get().showMessage(commonResult.ResultDesc);
			}
		}

		@Override
		public void onFailure(Object cause) {
			activityRef.get().showNetworkError();
		}
	};

	/**
	 * Posts the comment in doInBackground of a DialogAsyncTask and returns the server's code and
	 * description as a CommonResult, or null when the request or parsing throws.
	 */
	private static class CommitCommentTask extends DialogAsyncTask {

		public CommitCommentTask(Activity context) {
			super(context);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestCommitComment((String[]) params);
		}

		/**
		 * Expects three strings in the order orderId, comment, rating; with fewer, the exception
		 * is caught and the result is null.
		 */
		protected CommonResult requestCommitComment(String... params) {
			try {
				String orderId = params[0];
				String comment = params[1];
				String rating = params[2];

				String json = ApiRequests
						.commitOrderComment(getContext(), orderId, comment, rating)
						.execute();

				CommitOrderCommentResponse response = JsonParser.getInstance().fromJson(json,
						CommitOrderCommentResponse.class);

				return new CommonResult(response.CommitOrderCommentResponse.ResultCode,
						response.CommitOrderCommentResponse.ResultDesc);
			} catch (Exception e) {
				Logger.error(tag, e.getMessage(), e);
				return null;
			}
		}

	}

	/**
	 * Completes an order the same way CommitCommentTask posts a comment, but as a
	 * ContextAsyncTask; params[0] is the order id, and any exception gives null.
	 */
	private static class CompleteOrderTask extends ContextAsyncTask {

		public CompleteOrderTask(Context context) {
			super(context);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestComplete((String[]) params);
		}

		protected CommonResult requestComplete(String... params) {
			try {
				String orderId = params[0];

				String json = ApiRequests
						.completeOrder(getContext(), orderId)
						.execute();

				CompleteOrderResponse response = JsonParser.getInstance().fromJson(json,
						CompleteOrderResponse.class);

				return new CommonResult(response.CompleteOrderResponse.ResultCode,
						response.CompleteOrderResponse.ResultDesc);
			} catch (Exception e) {
				Logger.error(tag, e.getMessage(), e);
				return null;
			}
		}

	}

	/**
	 * Views of one row, stored in the row's tag by newView; statusStub is the ViewStub and
	 * statusView is the panel inflated from it.
	 */
	private final static class ItemHolder {
		public TextView dateText;
		public TextView contentText;
		public ImageView optionIcon;
		public View statusStub;
		public View statusView;
		public NoScrollGridView imageGrid;
	}

	/**
	 * The hint, time and icon of one status step, stored in that step layout's tag.
	 */
	private static final class StatusHolder {
		public TextView hintText;
		public TextView timeText;
		public ImageView statusIcon;
	}

	/**
	 * Comment area widgets plus the pending orderId and rating. rating starts at 5 and
	 * bindStatusFlow does not reset it, so a choice stays with the panel across rebinds.
	 */
	private static final class CommentViews {
		public View unsatisfiedLayout;
		public ImageView unsatisfiedIcon;
		public TextView unsatisfiedText;
		public View satisfiedLayout;
		public ImageView satisfiedIcon;
		public TextView satisfiedText;
		public EditText commentEdit;
		public Button confirmButton;
		public Button complaintButton;
		public String orderId;
		public String rating = "5";
	}

	/**
	 * Layouts of the inflated panel, stored in the panel's tag so later binds skip the lookups.
	 */
	private static final class StatusViews {
		public View acceptLayout;
		public View assignLayout;
		public View completeLayout;
		public View confirmLayout;
		public View commentLayout;
		public View compLayout;

		public Button compButton;
	}

	/**
	 * Set on the option icon so the shared listener can reach the row's current repair and holder.
	 */
	private class ItemTag {
		public ItemHolder holder;
		public Repair repair;

		public View getStatusView() {
			return holder.statusView;
		}
	}
}
