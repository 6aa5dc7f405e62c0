/*
 * Thin singleton over PersistenceService's settings map: reads return null for a null name or
 * missing key, and writes ignore a null name or value before delegating to addSetting, which
 * commits.
 */
package com.melnevel.registrar.service;

import java.util.Map;

public class SettingsService {
	
	static SettingsService instance;
	
	protected SettingsService() {

	}
	
	/**
	 * Set when a SettingsService is constructed, so the PersistenceService singleton is created no
	 * later than the first getInstance call here.
	 */
	PersistenceService persistenceService = PersistenceService.getInstance();
	
	public static SettingsService getInstance() {
		if (instance == null) {
			instance = new SettingsService();
		}
		return instance;
	}

	public String getSetting(String settingName) {
		Map<String, String> settings = persistenceService.getSettings();
		
		if(settings == null || settingName == null) {
			return null;
		}
		return settings.get(settingName);
	}
	
	public void saveSetting(String settingName, String settingValue) {
		if(settingName == null || settingValue == null) {
			return;
		}
		persistenceService.addSetting(settingName, settingValue);
	}
}
