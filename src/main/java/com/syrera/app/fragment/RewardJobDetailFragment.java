/*
 * Shows one job reward and the resume delivered with it, loaded through the base detail fragment.
 * requestData asks the server for the reward by rewardId, parseBytes turns the response into a
 * RewardWraper, and onDataLoaded hands it to showReward to fill the bound views. The base class's
 * data field holds that same wrapper, and the action and query methods (apply, chat, favorite,
 * share, invite state) cast it back, so they depend on a successful load. Resume sections are
 * blurred unless the resume's user is already a friend. Applying and requesting friendship open
 * other screens and come back through onActivityResult with request codes 1 and 2.
 */
package com.syrera.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.ChatManager;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseDetailFragment;
import com.syrera.app.bean.Favorite;
import com.syrera.app.bean.Friend;
import com.syrera.app.bean.Invite;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.Resume;
import com.syrera.app.bean.Reward;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.bean.User;
import com.syrera.app.ui.dialog.ConfirmDialog;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.widget.AdvancedAvatarView;
import com.syrera.app.widget.EducationExView;
import com.syrera.app.widget.ExpandableTextView;
import com.syrera.app.widget.JobExView;
import com.syrera.app.widget.ProjectExView;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.TagAdapter;

import io.rong.imkit.RongIM;

import java.io.Serializable;

public class RewardJobDetailFragment extends BaseDetailFragment
{

	  @Bind(R.id.iv_assured)
	  ImageView assured;
	  @Bind(R.id.tv_title)
	  TextView title;
	  @Bind(R.id.tv_bounty)
	  TextView bounty;
	  @Bind(R.id.tv_bounty2)
	  TextView bounty2;
	  @Bind(R.id.tv_pay_after_months)
	  TextView payAfterMonths;
	  @Bind(R.id.tv_position)
	  TextView position;
	  @Bind(R.id.tv_memo)
	  ExpandableTextView memo;
	  @Bind(R.id.tv_city)
	  TextView city;

	  @Bind(R.id.tv_invite_num)
	  TextView inviteNum;
	  @Bind(R.id.tv_industry)
	  TextView industry;   
	  @Bind(R.id.aav_avatar)
	  AdvancedAvatarView avatar;
	  @Bind(R.id.tv_nickname)
	  TextView nickName;
	  @Bind(R.id.tv_age)
	  TextView age;
	  @Bind(R.id.tv_degree)
	  TextView degree;
	  @Bind(R.id.tv_race)
	  TextView race;
	  @Bind(R.id.tv_work_ex)
	  TextView workEx;

      @Bind(R.id.tv_salary)
      TextView salary;


	  @Bind(R.id.ftl_skill)
	  FlowTagLayout ftlSkill;
	  /**
	   * Created in initViews rather than bound; showReward fills it with the resume's skill tags.
	   */
	  private TagAdapter<String> skillAdapter;
	  @Bind(R.id.ll_job)
	  LinearLayout llJob;
	  @Bind(R.id.ll_edus)
	  LinearLayout llEdus;
	  @Bind(R.id.ev_edus)
	  EducationExView edus;
	  @Bind(R.id.ll_jobs)
	  LinearLayout llJobs;
	  @Bind(R.id.ev_jobs)
	  JobExView jobs;
	  @Bind(R.id.ll_projects)
	  LinearLayout llProjects;
	  @Bind(R.id.ev_projects)
	  ProjectExView projects;
	  @Bind(R.id.ll_tip)
	  LinearLayout llTip;
	 
	 
	  
	  /**
	   * Holds the most recent confirm dialog built in onClick; it is replaced each time add-friend
	   * is tapped without base info.
	   */
	  ConfirmDialog dialog;
	  /**
	   * Set only by showReward when it receives a non-null wrapper. onActivityResult reads the
	   * reward owner from here rather than from data.
	   */
	  private RewardWraper wrapper;
	

	/**
	 * The adapter must be attached here, before showReward calls setTags on it; setMaxSelected
	 * caps selection at two tags.
	 */
	@Override
	public void initViews(View view)
	{
		
		super.initViews(view);
		skillAdapter = new TagAdapter<String>(getActivity());
		skillAdapter.setMaxSelected(2);
		ftlSkill.setAdapter(skillAdapter);
		
			
		
	}
	
	
	/**
	 * Gson fills this shape from the data member of a successful Result: one Resume and one
	 * Reward. It is Serializable because the base class handles loaded content as Serializable, as
	 * the return type of parseBytes shows.
	 */
	static class RewardWraper implements Serializable
	{
		private static final long serialVersionUID = 4687663457626560615L;
		
		public Resume resume;
		public Reward reward;

		public RewardWraper() {}
	}
	
	/**
	 * Returns null whenever parseReward does: on a failed result, a login redirect or any
	 * exception.
	 */
	@Override
	protected Serializable parseBytes(byte[] responseBody) {

		return parseReward(responseBody);
	   
	}


	protected void showReward(RewardWraper wrapper)
	{
		// Calls the base class's onDataLoaded directly, because calling this class's override
		// would lead straight back into showReward and recurse. This line runs even when wrapper
		// is null.
		super.onDataLoaded(wrapper);
		
		if(wrapper!=null)
		{   
		
			this.wrapper=wrapper;
			// Like memo, inviteNum, llTip and the three section layouts below, assured is only
			// ever made visible here and never hidden, so its hidden state comes from the layout.
			if (wrapper.reward.isAssured())
			{
				assured.setVisibility(View.VISIBLE);
			}
			
			bounty.setText(wrapper.reward.getBountyFriendly());
			bounty2.setText(String.format("赏 %s", wrapper.reward.getBountyFriendly()));
			payAfterMonths.setText(wrapper.reward.getPayAfterMonthsFriendly());
			title.setText(wrapper.reward.title);
			position.setText(String.format("职位:  %s",wrapper.reward.getPositionsFriendly()));
			if(!StringUtils2.isEmpty(wrapper.reward.memo))
			{
				memo.setText(wrapper.reward.memo);
				memo.setVisibility(View.VISIBLE);
			}
			city.setText(String.format("城市:  %s",wrapper.reward.getCityFriendly()));
			industry.setText(String.format("行业:  %s",wrapper.reward.getIndustryFriendly()));	
			
			//悬赏人信息
			avatar.setUrl(wrapper.reward.avatar);
			avatar.setSex(wrapper.reward.sex);
			avatar.setShowRealNameCert(wrapper.reward.hasRealNameCert);
			nickName.setText(wrapper.reward.nickName);
			age.setText(wrapper.reward.getAgeFriendly());
			degree.setText(wrapper.reward.getDegreeFriendly());
			workEx.setText(wrapper.reward.getWorkExFriendly());
			salary.setText(String.format("工资:  %s",wrapper.reward.getSalaryFriendly()));
			// race is the only header field taken from resume instead of reward.
			race.setText(wrapper.resume.race);
			
			
			//邀请人数
			if (wrapper.reward.inviteNum>0)
			{
				// With inviteNum 3, the format gives 共3人邀请. A zero or negative count leaves the
				// view in its layout state.
				inviteNum.setText(String.format("共%d人邀请", wrapper.reward.inviteNum));
				inviteNum.setVisibility(View.VISIBLE);
			}
			
			//加载简历信息
			boolean bFriend= Friend.isFriend(wrapper.resume.userId);
			if(!bFriend) llTip.setVisibility(View.VISIBLE);
			
			// Each of the three sections needs a non-null, non-empty list. Otherwise its container
			// stays as laid out and its list view is never filled.
			if(wrapper.resume.edus!=null &&
				wrapper.resume.edus.size()>0)
			{ 
				llEdus.setVisibility(View.VISIBLE);
				if(!bFriend) edus.setFuzzy(true);
				edus.setEdus(wrapper.resume.edus);			
			}
			
			if(wrapper.resume.jobs!=null &&
					wrapper.resume.jobs.size()>0)
			{ 
				llJobs.setVisibility(View.VISIBLE);
				if(!bFriend) jobs.setFuzzy(true);
				jobs.setJobs(wrapper.resume.jobs);			
			}
						
			if(wrapper.resume.projects!=null &&
					wrapper.resume.projects.size()>0)
			{ 
				llProjects.setVisibility(View.VISIBLE);
			    if(!bFriend) projects.setFuzzy(true);
			    projects.setProjects(wrapper.resume.projects);			
			}
			
	
			//专业技能
			skillAdapter.setTags(wrapper.resume.skill);
			// All skills are passed as selected, while initViews caps selection at 2.
			skillAdapter.setSelectedTags(wrapper.resume.skill);
			
			// Avatar taps reach onClick. Its switch handles only the rewarder-info and add-friend
			// ids, so an avatar click falls to default and does nothing.
			avatar.setOnClickListener(this);
			
		}
	}

	/**
	 * The base class calls this with its loaded Serializable. The cast assumes the value came from
	 * parseBytes.
	 */
	@Override
	protected void onDataLoaded(Serializable data)
	{	
		showReward((RewardWraper)data);
		
	}

	
	/**
	 * Writes the new flag into the loaded reward and refreshes the view before touching storage.
	 * Storage changes only when favorite and its id are non-null: a true flag stores the reward's
	 * JSON in favorite.data and adds or updates it, and a false flag deletes the entry by id.
	 */
	@Override
	protected void onFavoriteChanged(boolean isFavorite,Favorite favorite)
	{
		((RewardWraper) data).reward.favorite = isFavorite;
		updateView(data);	
		
		// saveToDatabase
		if (favorite != null && favorite.id != null)
		{
			if (isFavorite)
			{
				favorite.data = ((RewardWraper) data).reward
						.toJson();
				Favorite.addOrUpdate(favorite);

			} else
			{
				Favorite.delete(favorite.id);
			}
		}
	}

	/**
	 * Decodes in two passes with Reward.createGson: first the UTF-8 body into a Result, then
	 * result.data into a RewardWraper. A not-logged-in result opens the login screen and finishes
	 * the host activity, and other failures show errorMessage. These cases and any exception all
	 * return null.
	 */
	protected RewardWraper parseReward(byte[] responseBody)
	{

		Gson gson = Reward.createGson();
		try
		{
			String json = new String(responseBody, "utf-8");
			Result result = gson.fromJson(json, Result.class);
			if (result.OK())
			{
				return gson.fromJson(result.data, RewardWraper.class);
			} else
			{

				if (result.noLogin())
				{
					Navigator.showLogin(getActivity());
				    getActivity().finish();
				    return null;
					
				}

				else
				{
					AppContext.showToast(result.errorMessage);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Checks run in order: already invited, then the user's own reward (login uid equals
	 * reward.userId). Only when both pass does it build an Invite with the logged-in user as
	 * referee and open the invite screen under request code 1, which onActivityResult handles.
	 */
	@Override
	public void applyForReward()
	{
		if(((RewardWraper) data).reward.invited)
		{
			AppContext.showToast("您已申请过了");
		}
		
		else if(AppContext.getInstance().getLoginUid().equals(((RewardWraper) data).reward.userId))
		{
			AppContext.showToast("这可是您自已发布的悬赏哦");
		}
		else
		{
			
			User user = AppContext.getInstance().getLoginUser();
			Invite invite =new Invite(((RewardWraper) data).reward);	
			invite.refereeId =user.userId;
			invite.referee = user.nickName;
			invite.refereeAvatar=user.avatar;
			invite.title=((RewardWraper) data).reward.title;
			invite.assured = ((RewardWraper) data).reward.isAssured();
			Navigator.showInviteForResult(this,	1,invite);	
		}
	}
	
	
	/**
	 * Follows the same write-then-updateView pattern as onFavoriteChanged, here for the invited
	 * flag.
	 */
	@Override
	protected void setInvited(boolean isInvited)
	{
		((RewardWraper) data).reward.invited = isInvited;
		updateView(data);
	}

	
	@Override
	public void startChat()
	{
		// The else has no braces, so the RongIM check and the chat start belong to it. For the
		// user's own reward, only the toast runs. Otherwise the owner's user info is requested
		// before the private chat opens with a title built from the owner's nickname.
		if(AppContext.getInstance().getLoginUid().equals(((RewardWraper) data).reward.userId))
		{
			AppContext.showToast("不能跟自已聊哦");
			
		}
		else
			//聊天			
        if (RongIM.getInstance() != null) {
        	ChatManager.getInstance().getUserInfo(((RewardWraper) data).reward.userId);
            RongIM.getInstance().startPrivateChat(getActivity(), ((RewardWraper) data).reward.userId, String.format("与 %s 交流中",((RewardWraper) data).reward.nickName ));         
      }
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_reward_job_detail;
	}

	@Override
	protected int getDetailType() {
		return Favorite.CATALOG_REWARD;
	}

	/**
	 * The key joins login uid and rewardId: uid 42 and rewardId 7 give reward_42_7. Cached details
	 * are therefore kept separately for each logged-in user.
	 */
	@Override
	protected String getCacheKey() {
		return "reward_" + AppContext.getInstance().getLoginUid() +"_" + rewardId;
	}

	@Override
	protected void requestData() {
		
		// rewardId and mHandler come from the base class, and mHandler receives the server
		// response.
		ServerApi.getRewardDetail(rewardId, mHandler);
		
	}

	@Override
	protected String getShareTitle() {
		
		return ((RewardWraper) data).reward.title;
	}
	
	/**
	 * Joins bounty, city and positions in that order, each after a fixed label.
	 */
	@Override
	protected String getShareText() {	
		return "酬金:"+((RewardWraper) data).reward.getBountyFriendly()
	    		+",地点:"+((RewardWraper) data).reward.getCityFriendly()
	    		+",职位:"+((RewardWraper) data).reward.getPositionsFriendly();
	
	}
	@Override
	protected String getContentJson()
	{
		return ((RewardWraper) data).reward.toJson();
	}

	@Override
	protected String getShareUrl() {
		// Appends reward.id to a fixed base path.
		return "http://www.jobbounty.example/reward/"+((RewardWraper) data).reward.id;
	}

	@Override
	protected boolean isFavorite() {
		return (((RewardWraper) data).reward.favorite);
	}

	@Override
	protected boolean isInvited()
	{
		return (((RewardWraper) data).reward.invited);
	}

	@Override
	protected String getOwnerId() {
		
		return ((RewardWraper) data).reward.userId;
	}

		/**
		 * Inside this method, data is the Intent parameter, which hides the base class's data
		 * field. Request code 1 comes from applyForReward and code 2 from the add-friend editor in
		 * onClick. A null Intent is ignored for both codes.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {

			if (requestCode == 1 && data != null) {

				// A missing invite_content_key reads as false, so both flags below would then be
				// set to false.
				boolean result = data.getExtras().getBoolean("invite_content_key");

				// setFavorite runs before setInvited stores the flag and refreshes the view.
				setFavorite(result);
				setInvited(result);

			} else if (requestCode == 2 && data != null) {
				// The edited text becomes the request message, and the recipient is the reward
				// owner taken from wrapper.
				String text = data.getExtras().getString("text_editor_content_key");
				MyFriendFragment.sendFriendRequest(getActivity(),
						wrapper.reward.userId, text,new AddFriendResultCallback(this));	

			}

		}
		 
	
		  /**
		   * The view binder attaches the listeners for both annotated ids.
		   */
		  @Override
			@OnClick({R.id.ll_rewarder_info, R.id.tv_add_friend })
			public void onClick(View v)
			{
				switch (v.getId())				
				{
					case R.id.ll_rewarder_info:
						Navigator.showUserProfile(getActivity(), ((RewardWraper) data).reward.userId);                                           
				   break;
				// 加好友
				case R.id.tv_add_friend:
					
					// Without base info, a confirm dialog with FillInfoListener appears in place
					// of the editor. Otherwise the text editor opens with a preset message, 3
					// lines and a word limit of 50, and returns under request code 2.
					if(!AppContext.getInstance().getLoginUser().hasBaseInfo)
					{
					   dialog = DialogUtils.getConfirmDialog(getActivity(),
		                      "您还没填写个人信息,马上填写?", new FillInfoListener(this));
		               dialog.show();            
				   
					}
					else
					{			                   
					  Bundle bundle = new Bundle();
					  bundle.putString("text_editor_content_key", "我对您发布的悬赏很感兴趣,有份工作可能适合您");
					  bundle.putInt("text_editor_line_num_key", 3);
					  bundle.putInt("text_editor_word_limit_key", 50);
					  // TEXT_EDITOR is a static member of SimpleBackPage, so this title is set on
					  // a shared object rather than for this request alone.
					  SimpleBackPage.TEXT_EDITOR.setTitleRaw("请求添加为好友");
				      Navigator.showSimpleBackForResult(this, 2, SimpleBackPage.TEXT_EDITOR, bundle);
					}
					break;
				default:
					break;
				}
			}



}
