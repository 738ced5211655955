/*
 * Holds six string values in a BaseModel subclass with no logic beyond plain getters and setters.
 * Each field stays null until its setter runs, and nothing here validates or trims the strings, so
 * callers get back exactly what was set.
 */
package com.valvivik.hjcfk.other.model;

import com.valvivik.hjcfk.base.BaseModel;

public class AllH5Url extends BaseModel {
    /**
     * Fields keep snake_case names and each accessor repeats the name verbatim, as in
     * getPrinter_help_url, so renaming a field means renaming its accessor pair too.
     */
    private String printer_help_url;
    private String set_meal_url;
    private String evaluate_bd_url;
    private String photo_help;
    private String distr_fee_detail;
    private String dish_check_url;


    public String getPrinter_help_url() {
        return printer_help_url;
    }

    public void setPrinter_help_url(String printer_help_url) {
        this.printer_help_url = printer_help_url;
    }

    public String getSet_meal_url() {
        return set_meal_url;
    }

    public void setSet_meal_url(String set_meal_url) {
        this.set_meal_url = set_meal_url;
    }

    public String getEvaluate_bd_url() {
        return evaluate_bd_url;
    }

    public void setEvaluate_bd_url(String evaluate_bd_url) {
        this.evaluate_bd_url = evaluate_bd_url;
    }

    public String getPhoto_help() {
        return photo_help;
    }

    public void setPhoto_help(String photo_help) {
        this.photo_help = photo_help;
    }

    public String getDistr_fee_detail() {
        return distr_fee_detail;
    }

    public void setDistr_fee_detail(String distr_fee_detail) {
        this.distr_fee_detail = distr_fee_detail;
    }

    public String getDish_check_url() {
        return dish_check_url;
    }

    public void setDish_check_url(String dish_check_url) {
        this.dish_check_url = dish_check_url;
    }
}
