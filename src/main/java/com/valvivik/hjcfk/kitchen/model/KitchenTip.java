/*
 * Holds display hints: a story link, sample images with their titles, and up to three delivery
 * range texts. Its getters check for null and return one of two defaults. The range tips return ""
 * when data is missing. The URL and title getters return null.
 */
package com.valvivik.hjcfk.kitchen.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 提示Model：配送范围，厨房故事，菜品推荐
 *
 */
public class KitchenTip extends BaseModel {
    /**
     * Three fields share the DishDescription shape (title plus url), even though they hold
     * different hints.
     */
    private Story kitchen_story;
    private DishDescription online_customer;
    private DishDescription dish_description;
    private DishDescription card_record_photo_guide;
    private DistriRange distribution_range;

    public DishDescription getOnline_customer() {
        return online_customer;
    }

    public void setOnline_customer(DishDescription online_customer) {
        this.online_customer = online_customer;
    }

    public DishDescription getCard_record_photo_guide() {
        return card_record_photo_guide;
    }

    public void setCard_record_photo_guide(DishDescription card_record_photo_guide) {
        this.card_record_photo_guide = card_record_photo_guide;
    }

    public String getRangeTip2() {
        // Prefixes a comma so the result can be appended after other text: range_2 "3km" gives
        // ",3km". A missing range object or empty value gives "", so appending it changes nothing.
        return distribution_range == null || TextUtils.isEmpty(distribution_range.range_2) ? "" : "," + distribution_range.range_2;
    }

    public String getRangeTip3() {
        return distribution_range == null || TextUtils.isEmpty(distribution_range.range_3) ? "" : "," + distribution_range.range_3;
    }

    public String getRangeTip4() {
        return distribution_range == null || TextUtils.isEmpty(distribution_range.range_4) ? "" : "," + distribution_range.range_4;
    }

    /**
     * 获取厨房故事URL
     *
     * @return
     */
    public String getStoryUrl() {
        // Returns null, not "", when the story or its url is missing, so callers must null-check.
        return kitchen_story == null || TextUtils.isEmpty(kitchen_story.url) ? null : kitchen_story.url;
    }

    /**
     * 获取厨房卡片示例图片
     *
     * @return
     */
    public String getKitchenCardUrl() {
        // Null when the guide or its url is missing.
        return card_record_photo_guide == null || TextUtils.isEmpty(card_record_photo_guide.url) ? null : card_record_photo_guide.url;
    }

    /**
     * 获取厨房卡片提示字
     *
     * @return
     */
    public String getKitchenCardTitle() {
        // Reads the title from the same guide object as getKitchenCardUrl, with the same null
        // rule.
        return card_record_photo_guide == null || TextUtils.isEmpty(card_record_photo_guide.title) ? null : card_record_photo_guide.title;
    }

    /**
     * 获取菜品推荐示例图片
     *
     * @return
     */
    public String getDishDescriptionSample() {
        // Null when the dish description or its url is missing.
        return dish_description == null || TextUtils.isEmpty(dish_description.url) ? null : dish_description.url;
    }

    public Story getKitchen_story() {
        return kitchen_story;
    }

    public void setKitchen_story(Story kitchen_story) {
        this.kitchen_story = kitchen_story;
    }

    public DistriRange getDistribution_range() {
        return distribution_range;
    }

    public void setDistribution_range(DistriRange distribution_range) {
        this.distribution_range = distribution_range;
    }

    public DishDescription getDish_description() {
        return dish_description;
    }

    public void setDish_description(DishDescription dish_description) {
        this.dish_description = dish_description;
    }

    /**
     * Title and url of the kitchen story entry.
     */
    public static final class Story {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static final class DishDescription {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Three optional range texts, read only through the getRangeTip methods of the outer class.
     */
    public static final class DistriRange {
        private String range_2;
        private String range_3;
        private String range_4;

        public String getRange_2() {
            return range_2;
        }

        public void setRange_2(String range_2) {
            this.range_2 = range_2;
        }

        public String getRange_3() {
            return range_3;
        }

        public void setRange_3(String range_3) {
            this.range_3 = range_3;
        }

        public String getRange_4() {
            return range_4;
        }

        public void setRange_4(String range_4) {
            this.range_4 = range_4;
        }
    }
}
