/*
 * Reads and writes the logged-in user's values in one private SharedPreferences file, with each
 * getter and setter pair working on a single key. Unset values read as false, 0 or an empty
 * string. Setters use apply, which updates the in-memory values at once and writes to disk in the
 * background.
 */
package com.example.helpline.utils;

import android.content.Context;
import android.content.SharedPreferences;

// The logged-in user's profile and login flag (Java, so that both prefManager.phone and getPhone() work)
public class PrefManager {
    private static final String PREF_NAME = "helpline";
    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getLogin() { return pref.getBoolean("login", false); }
    public void setLogin(boolean login) { pref.edit().putBoolean("login", login).apply(); }

    /**
     * Reads 0 when no id has been stored, which cannot be told apart from a stored 0.
     */
    public int getUserId() { return pref.getInt("userId", 0); }
    public void setUserId(int userId) { pref.edit().putInt("userId", userId).apply(); }

    public String getCnic() { return pref.getString("cnic", ""); }
    public void setCnic(String cnic) { pref.edit().putString("cnic", cnic).apply(); }

    public String getName() { return pref.getString("name", ""); }
    public void setName(String name) { pref.edit().putString("name", name).apply(); }

    public String getPhone() { return pref.getString("phone", ""); }
    public void setPhone(String phone) { pref.edit().putString("phone", phone).apply(); }

    public String getDistrictName() { return pref.getString("districtName", ""); }
    public void setDistrictName(String districtName) { pref.edit().putString("districtName", districtName).apply(); }
}
