/*
 * Holds two contacts, a steward and customer service, each with a name and a phone number. The
 * getters replace empty fields with default text and create a missing contact, so reading the
 * object changes its state.
 */
package com.valvivik.hjcfk.setting.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;

public class ConnectUsInfo extends BaseModel {

public static class BD {
   private String   name;
   private String   phone;

   public String getName() {
      if (TextUtils.isEmpty(name)) {
         name = "管家";
      }
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getPhone() {
      if (TextUtils.isEmpty(phone)) {
         phone = "暂无";
      }
      return phone;
   }

   public void setPhone(String phone) {
      this.phone = phone;
   }
}

public static class Customer {
   private String name;
   private String phone;

   public String getName() {
      if (TextUtils.isEmpty(name)) {
         name = "客服电话";
      }

      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getPhone() {
      if (TextUtils.isEmpty(phone)) {
         phone = "400-000-0000";
      }
      return phone;
   }

   public void setPhone(String phone) {
      this.phone = phone;
   }
}
private BD   bd;
private Customer   customer;

public BD getBd() {
   if (bd == null) {
      bd = new BD();
      bd.setName("管家");
   }
   return bd;
}

public void setBd(BD bd) {
   this.bd = bd;
}

public Customer getCustomer() {
   if (customer == null) {
      customer = new Customer();
      customer.setName("客服电话");
      customer.setPhone("400-000-0000");
   }
   return customer;
}

public void setCustomer(Customer customer) {
   this.customer = customer;
}
      
/**
 * Reads customer.phone directly instead of getPhone, so a default is filled only when customer is
 * null and getCustomer builds one; a customer set with no phone returns its raw value.
 */
public String getSericePhone(){
	if(customer == null){
		customer = getCustomer();
	}
	return customer.phone;
}

/**
 * Returns "" only when bd is null, because BD.getName has already swapped empty text for its
 * default, so the emptiness test passes.
 */
public String getStewardName() {
    return bd != null && !TextUtils.isEmpty(bd.getName()) ? bd.getName() : "";
}

public String getStewardPhone() {
    return bd != null && !TextUtils.isEmpty(bd.getPhone()) ? bd.getPhone() : "";
}
      
}
