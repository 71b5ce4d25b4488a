/*
 * Keeps two maps, one for plain values and one for JSON objects, guarded by one shared
 * ReentrantLock. Each read or write waits up to 50 seconds for the lock. If the lock is not
 * obtained, or waiting throws, the call skips the map and returns null. Get and take return the
 * current value; put returns the value previously stored under the key.
 */
package com.bradeno.wallet.library.common.config;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class ConfigCache
{
  private final ReentrantLock lock = new ReentrantLock();
  private final int limit = 50;
  private HashMap<String, Object> valueCache = new HashMap();
  private HashMap<String, JSONObject> jsonCache = new HashMap();

  public ConfigCache()
  {
  }

  /**
   * Only the JSON map is emptied, and the lock is not taken.
   */
  public void clear() {
    this.jsonCache.clear();
  }

  public Object getValue(String key) {
    return takeValue(key, false);
  }

  public JSONObject getJson(String key) {
    return takeJson(key, false);
  }

  /**
   * Missing keys give null without touching the map; with remove true the key stays, mapped to
   * null.
   */
  public Object takeValue(String key, boolean remove)
  {
    Object value = null;
    try {
      if (this.lock.tryLock(50L, TimeUnit.SECONDS)) {
        if (this.valueCache.containsKey(key)) {
          if (remove)
            value = this.valueCache.put(key, null);
          else {
            value = this.valueCache.get(key);
          }
        }
        this.lock.unlock();
      }
    }
    catch (Exception localException) {
    }
    return value;
  }

  /**
   * Unlike takeValue there is no containsKey check, so with remove true a missing key is added
   * with a null value.
   */
  public JSONObject takeJson(String key, boolean remove)
  {
    JSONObject json = null;
    try
    {
      if (this.lock.tryLock(50L, TimeUnit.SECONDS)) {
        if (this.jsonCache != null) {
          if (remove)
            json = this.jsonCache.put(key, null);
          else {
            json = this.jsonCache.get(key);
          }
        }
        this.lock.unlock();
      }
    }
    catch (Exception localException) {
    }
    return json;
  }

  public JSONObject putJson(String key, JSONObject json)
  {
    JSONObject ret = null;
    try
    {
      // On timeout the map is left unchanged and null is returned, which looks the same as having
      // no previous value.
      if (!this.lock.tryLock(50L, TimeUnit.SECONDS))
      {
        return ret;
      }
      ret = this.jsonCache.put(key, json);
    } catch (Exception localException1) {
      return ret;
    }
    try {
      this.lock.unlock();
    }
    catch (Exception localException2)
    {
    }
    return ret;
  }

  public Object putValue(String key, Object value)
  {
    Object ret = null;
    try {
      if (this.lock.tryLock(50L, TimeUnit.SECONDS))
      {
        ret = this.valueCache.put(key, value);

        this.lock.unlock();
      }
    } catch (Exception localException) {
    }
    return ret;
  }
}
