/*
 * Keeps one shared store of parks. The first getInstance call parses the bundled raw JSON into
 * parkList, and later calls reach the same instance. Park lists and flags are saved as Gson JSON
 * in the "PrefsFile" preferences: "getParks" holds the stored list and "lastParks" the latest
 * fetched list. The list getters re-read and parse these keys on each call instead of relying on
 * the cached fields. checkNewItems merges the two lists back into "getParks".
 * initSharedPreferences must run before any preference-backed method, because the preferences and
 * the editor stay null until then.
 */
package com.telmelor.telmelor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;
import com.telmelor.telmelor.data.model.Park;

import com.google.android.gms.maps.GoogleMap;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.reflect.TypeToken;

public class DataManager {
    /**
     * Parks parsed from the bundled raw resource; getNewParkList writes them into storage while
     * "getParks" is empty.
     */
    List<Park> parkList = new ArrayList<>();
    /**
     * Holds the last result of getNewParkList and is replaced from "getParks" on each call.
     */
    List<Park> newParkList = new ArrayList<>();
    /**
     * Cache of the "lastParks" key, kept as it is whenever that key is empty or absent.
     */
    List<Park> lastParkList = new ArrayList<>();

    /**
     * Downloaded asset ids, replaced from "getIdFromDownload" only while the stored park list is
     * non-empty.
     */
    List<Integer> downloadAssetsList = new ArrayList<>();
    /**
     * Image handed to ImageActivity, which reads it through getImage.
     */
    private Drawable drawable;
    public GoogleMap map = null;
    private static DataManager INSTANCE = null;
    /**
     * Static so that the static set method can write with it; every write method shares it, and it
     * is null until initSharedPreferences runs.
     */
    private static SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;

    private DataManager() {
        sharedPreferences = null;
        drawable = null;
        // Runs on the first getInstance call and reads the raw resource through
        // App.getAppContext(), so that context must be ready by then.
        loadData();
    }

    public static final DataManager getInstance() {
        if (DataManager.INSTANCE == null) {
            DataManager.INSTANCE = new DataManager();
        }
        return DataManager.INSTANCE;
    }

    private void loadData() {
        Gson gson = new Gson();
        String json = loadJSONFromAsset();
        // The resource must hold a JSON array of parks; each element becomes one Park.
        Park[] parks = gson.fromJson(json, Park[].class);
        parkList.addAll(Arrays.asList(parks));
    }

    public List<Park> getParkList() {
        return parkList;
    }

    public void setParkList(List<Park> parkList) {
        this.parkList = parkList;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void initSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Searches the stored list and returns the first park with this id, or null when none matches.
     */
    public Park getParkById(int id){
        Park resultPark = null;

        for (Park park : getNewParkList()){
            if (park.getId().intValue() == id){
               resultPark = park;
                break;
            }
        }

        return resultPark;
    }

    /**
     * Looks up parkPut's id in the stored "getParks" list, not in lastParks, and returns the first
     * stored match or null.
     */
    public Park getLastParkById(Park parkPut){
        Park resultPark = null;

        for (Park park : getNewParkList()){
            if (park.getId().intValue() == parkPut.getId().intValue()){
                resultPark = park;
                break;
            }
        }

        return resultPark;
    }

    /**
     * Rebuilds the stored list from the fetched one. Stored parks whose id was not fetched are
     * dropped, fetched parks with no stored counterpart are dropped too, and matching parks are
     * merged. Example: fetched ids 1, 2, 3 and stored ids 2, 3, 4 leave stored parks 2 and 3, each
     * keeping its stored routes, groups and version.
     */
    public void checkNewItems() {
        List<Park> resultParkList = new ArrayList<>();
        // Shadows the field of the same name; the field itself is not changed here.
        List<Park> lastParkList = new ArrayList<>();

        Boolean exists = false;

        // getBoolean defaults to false, so this runs only when the flag is stored as true. The
        // fetched list then becomes the stored list before the merge, and the flag is cleared.
        if (getBoolean("isFirstTime")) {
            setList("getParks", getLastParkList());
            putBoolean("isFirstTime", false);
        }

        // Keep only the fetched parks that are already stored locally
        for (Park last : getLastParkList()) {
            exists = false;
            // Each getNewParkList call re-reads and parses the stored JSON.
            for (Park old : getNewParkList()) {
                if (last.getId().intValue() == old.getId().intValue()) {
                    exists = true;
                }
            }

            if (exists) {
                lastParkList.add(last);
            }
        }

        // Merge: content from the stored park, descriptive data from the fetched one
        for (Park last : lastParkList) {
            exists = false;
            // A stored list with a repeated id yields one merged park per repeat.
            for (Park old : getNewParkList()) {
                if (last.getId().intValue() == old.getId().intValue()) {
                    exists = true;
                    Park res = new Park();
                    res.setId(old.getId());
                    res.setRoutes(old.getRoutes());
                    res.setGroups(old.getGroups());
                    res.setVersion(old.getVersion());
                    res.setColor(last.getColor());
                    res.setDescription(last.getDescription());
                    res.setImage(last.getImage());
                    res.setAssetsDownloadUrl(last.getAssetsDownloadUrl());
                    res.setLat(last.getLat());
                    res.setLng(last.getLng());
                    res.setManifestUrl(last.getManifestUrl());
                    res.setPoints(last.getPoints());
                    res.setName(last.getName());
                    res.setImageUrl(last.getImageUrl());

                    resultParkList.add(res);
                }
            }

            if (!exists) {
                resultParkList.add(last);
            }
        }


        // Replaces the whole stored list, so ids missing from the fetched list disappear from
        // storage.
        setList("getParks", resultParkList);
    }

    /**
     * Reads the raw resource named "data" as UTF-8. The buffer is sized from available() and
     * filled with one read, and the method returns null on IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = App.getAppContext().getResources().openRawResource(
                    App.getAppContext().getResources()
                            .getIdentifier("data", "raw",
                                    App.getAppContext().getPackageName())
            );

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Commits synchronously, so the value is written to storage when this returns; it needs
     * initSharedPreferences to have run first.
     */
    public static void set(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns false for a key that was never written.
     */
    public Boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public Boolean putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
        return value;
    }

    /**
     * True when the stored park with the same id has routes or groups. A stored park with that id
     * must exist, because the lookup result is dereferenced.
     */
    public Boolean allowEnterPark(Park park) {
        Boolean res = false;

        if (getLastParkById(park).getRoutes() != null || getLastParkById(park).getGroups() != null) {
            res = true;
        }

        return res;
    }

    /**
     * True when the stored park with this id has neither routes nor groups, or when its version is
     * null or differs from park's. Example: stored version 3 and given version 4 give true; no
     * stored match gives false.
     */
    public Boolean parkShouldDownload(Park park) {
        Boolean res = false;

        for (Park localpark : getNewParkList()) {
            if (localpark.getId().intValue() == park.getId().intValue()) {
                if (localpark.getRoutes() == null && localpark.getGroups() == null) {
                    res = true;
                    break;
                } else if (localpark.getVersion() == null || localpark.getVersion().intValue() != park.getVersion().intValue()) {
                    res = true;
                    break;
                }
            }
        }

        return res;
    }

    public Drawable getImage() {
        return drawable;
    }

    /**
     * Parses the id list under "getIdFromDownload"; an absent key or a JSON null gives an empty
     * list.
     */
    public List<Integer> getDownloadedAssetsFromStorage() {
        List<Integer> res = new ArrayList<>();
        String serializedObject = sharedPreferences.getString("getIdFromDownload", null);
        if (serializedObject != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Integer>>() {
            }.getType();

            if (gson.fromJson(serializedObject, type) != null)
                res = gson.fromJson(serializedObject, type);
        }
        return res;
    }

    /**
     * Serializes any list with Gson and stores it under key, replacing the previous value.
     */
    public <T> void setList(String key, List<T> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);

        set(key, json);
    }

    public List<Park> getLastParkListFromStorage() {
        List<Park> res = new ArrayList<>();
        String serializedObject = sharedPreferences.getString("lastParks", null);
        if (serializedObject != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Park>>() {
            }.getType();

            if (gson.fromJson(serializedObject, type) != null)
                res = gson.fromJson(serializedObject, type);
        }

        return res;
    }

    /**
     * Gives an empty list when "getParks" is absent or holds a JSON null.
     */
    public List<Park> getParkListFromStorage() {
        List<Park> res = new ArrayList<>();
        String serializedObject = sharedPreferences.getString("getParks", null);
        if (serializedObject != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Park>>() {
            }.getType();

            if (gson.fromJson(serializedObject, type) != null)
                res = gson.fromJson(serializedObject, type);
        }

        return res;
    }

    /**
     * While no parks are stored, the in-memory list is returned unchanged.
     */
    public List<Integer> getDownloadAssetsList() {
        if (getParkListFromStorage().size() > 0) {
            downloadAssetsList = getDownloadedAssetsFromStorage();
        }
        return downloadAssetsList;
    }


    /**
     * Falls back to the cached field when "lastParks" is empty or absent, so storing an empty
     * fetched list leaves the previous one visible.
     */
    public List<Park> getLastParkList() {
        if (getLastParkListFromStorage().size() > 0) {
            lastParkList = getLastParkListFromStorage();
        }
        return lastParkList;
    }

    /**
     * When "getParks" is empty or absent, this writes the bundled parkList there and returns
     * parkList itself, so the first call fills storage.
     */
    public List<Park> getNewParkList() {
        if (getParkListFromStorage().size() > 0) {
            newParkList = getParkListFromStorage();
        } else {
            setList("getParks", getParkList());
            newParkList = getParkList();
        }
        return newParkList;
    }

    /**
     * Measures a bundle by writing it into a pooled Parcel and counting the marshalled bytes; the
     * parcel is recycled before the method returns.
     */
    public static int getBundleSizeInBytes(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(bundle);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes.length;
    }
}
