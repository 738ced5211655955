/*
 * Holds a description plus two parallel groups of joined campaigns, platform and kitchen, whose
 * item classes carry the same four fields. The two count methods return list sizes and treat a
 * missing group or a missing list as zero, so callers can size views without null checks. The
 * getters return the stored lists themselves, so any change made through them shows in this
 * object.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 已参加的活动：平台活动与厨房活动
 */
public class AttendCampaignListInfo extends BaseModel {

	private String activity_desc;
	private PlatformCampaignInfo platform_activity;
	private KitchenCampaignInfo kitchen_activity;

	public String getActivity_desc() {
		return activity_desc;
	}

	public void setActivity_desc(String activity_desc) {
		this.activity_desc = activity_desc;
	}

	public PlatformCampaignInfo getPlatform_activity() {
		return platform_activity;
	}

	public void setPlatform_activity(PlatformCampaignInfo platform_activity) {
		this.platform_activity = platform_activity;
	}

	public KitchenCampaignInfo getKitchen_activity() {
		return kitchen_activity;
	}

	public void setKitchen_activity(KitchenCampaignInfo kitchen_activity) {
		this.kitchen_activity = kitchen_activity;
	}

	/**
	 * Returns 0 when platform_activity is null or its list is null, and the list size otherwise,
	 * for example 3 for a list of three items.
	 */
	public int getPlatformActivityCount() {
		return platform_activity == null || platform_activity.getActivities() == null ? 0
				: platform_activity.getActivities().size();
	}

	/**
	 * Uses the same null-to-zero rule as the platform count, here for the kitchen group.
	 */
	public int getKitchenActivityCount() {
		return kitchen_activity == null || kitchen_activity.getActivities() == null ? 0
				: kitchen_activity.getActivities().size();
	}

	/**
	 * Wrapper around the platform list. A null list here counts as zero in
	 * getPlatformActivityCount.
	 */
	public static class PlatformCampaignInfo extends BaseModel {
		private List<PlatformCampaignInfoItem> activities;

		public List<PlatformCampaignInfoItem> getActivities() {
			return activities;
		}

		public void setActivities(List<PlatformCampaignInfoItem> activities) {
			this.activities = activities;
		}

		/**
		 * 平台活动：state "1"为参加中
		 */
		public static class PlatformCampaignInfoItem extends BaseModel {
			private String activity_id;
			private String name;
			private String state;
			/**
			 * This is a primitive boolean, so it reads false unless it is set.
			 */
			private boolean is_tips;

			public String getActivity_id() {
				return activity_id;
			}

			public void setActivity_id(String activity_id) {
				this.activity_id = activity_id;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getState() {
				return state;
			}

			public void setState(String state) {
				this.state = state;
			}

			public boolean getIs_tips() {
				return is_tips;
			}

			public void setIs_tips(boolean is_tips) {
				this.is_tips = is_tips;
			}
		}
	}

	/**
	 * Mirrors PlatformCampaignInfo field for field, but the two are distinct types, so a list of
	 * one cannot be assigned to the other.
	 */
	public static class KitchenCampaignInfo extends BaseModel {
		private List<KitchenCampaignInfoItem> activities;

		public List<KitchenCampaignInfoItem> getActivities() {
			return activities;
		}

		public void setActivities(List<KitchenCampaignInfoItem> activities) {
			this.activities = activities;
		}

		/**
		 * 厨房活动：state "1"为参加中
		 */
		public static class KitchenCampaignInfoItem extends BaseModel {
			private String activity_id;
			private String name;
			private String state;
			private boolean is_tips;

			public String getActivity_id() {
				return activity_id;
			}

			public void setActivity_id(String activity_id) {
				this.activity_id = activity_id;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getState() {
				return state;
			}

			public void setState(String state) {
				this.state = state;
			}

			public boolean getIs_tips() {
				return is_tips;
			}

			public void setIs_tips(boolean is_tips) {
				this.is_tips = is_tips;
			}
		}
	}
}
