/*
 * Stores the application's local state in a MapDB file at ~/persign/persign_1.4.0.db, inside one
 * hash map whose keys all end in "_1.4.0". Each key holds one whole value: the UserConfiguration,
 * a settings map, prescriptions keyed by id, reference-data versions, and one map per reference
 * cache service. initialize must run after getInstance and before the other accessors, because it
 * opens the map field. Writers put or replace whole values and then commit. Changing DBVERSION
 * selects a new file and new keys, so earlier data is not read.
 */
package com.melnevel.registrar.service;

import com.google.common.collect.Lists;
import com.melnevel.gipsy.medula.dto.EreceteBilgisiWrapper;
import com.melnevel.gipsy.medula.dto.ReferenceItemVersionInfoDto;
import com.melnevel.registrar.dto.PersignEreceteBilgisiWrapper;
import com.melnevel.registrar.service.reference.AbstractReferenceItemCacheService;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

import org.apache.cxf.common.util.StringUtils;
import org.mapdb.DB;
import org.mapdb.DBException;
import org.mapdb.DBMaker;
import org.slf4j.LoggerFactory;

public class PersistenceService {
	private DB db;
	/**
	 * Top-level MapDB hash map; it stays null until initialize opens it.
	 */
	private ConcurrentMap map;

	/**
	 * Used both in the database file name and as the suffix of every key.
	 */
	private static String DBVERSION = "1.4.0";
	
	/**
	 * Parses prescription dates written as two-digit day, two-digit month and four-digit year,
	 * separated by dots.
	 */
	private static final DateTimeFormatter RECETE_TARIHI_FORMAT = DateTimeFormatter.ofPattern("dd.MM.yyyy");

	protected PersistenceService() {
		String currentUsersHomeDir = System.getProperty("user.home");
		String directoryPath = currentUsersHomeDir + "/persign/";
		String dbPath = directoryPath + "persign_" + DBVERSION + ".db";
		File directory = new File(String.valueOf(directoryPath));
		// mkdir creates only the persign folder itself, not any missing parents.
		if (!directory.exists()) {
			directory.mkdir();
		}
		try {
			// checksumHeaderBypass lets MapDB open a file whose header checksum does not match.
			// closeOnJvmShutdown closes the store when the JVM exits.
			db = DBMaker.fileDB(dbPath)
					.checksumHeaderBypass()
					.closeOnJvmShutdown()
					.make();
		} catch (DBException e) {
			LoggerFactory.getLogger(getClass()).error("db could not be initialized.", e);
			// The rethrow means getInstance never assigns instance, so the next call tries to open
			// the file again.
			throw e;
		}
	}

	static PersistenceService instance;

	/**
	 * Creates the instance on first call and returns the same one afterwards.
	 */
	public static PersistenceService getInstance() {
		if (instance == null) {
			instance = new PersistenceService();
		}
		return instance;
	}

	protected String getMapName() {
		return "map_" + DBVERSION;
	}


	/**
	 * True when the versioned map already exists in the file, which means this DB version was
	 * initialized before.
	 */
	public boolean isPresent() {
		String mapName = getMapName();
		boolean exists = false;
		if (db.exists(mapName)) {
			LoggerFactory.getLogger(PersistenceService.class).info("DB is present.");
			exists = true;
		} else {
			exists = false;
		}
		return exists;
	}

	/**
	 * Returns true only when the versioned map did not exist yet, which is the first run for this
	 * version.
	 */
	public boolean initialize() {
		String mapName = getMapName();
		boolean exists = isPresent();
		db.exists(mapName);
		map = db.hashMap(mapName).createOrOpen();

		LoggerFactory.getLogger(getClass()).info("Loading configuration from mapdb");
		// The stored configuration replaces the singleton, but a default server URL already set in
		// memory overrides the stored one.
		if (map.get("userConfiguration_" + DBVERSION) != null) {
			UserConfiguration userConfiguration = (UserConfiguration) map.get("userConfiguration_" + DBVERSION);
			if (UserConfiguration.getInstance() != null && UserConfiguration.getInstance().getDefaultServerUrl() != null) {
				userConfiguration.setDefaultServerUrl(UserConfiguration.getInstance().getDefaultServerUrl());
			}
			UserConfiguration.setInstance(userConfiguration);
		} else {
			createUserMap();
		}

		if (map.get("settings_" + DBVERSION) == null) {
			createSettingsMap();
		}
		
		if (map.get("prescription_" + DBVERSION) == null) {
			createPrescriptionMap();
		}
		
		if (map.get("reference_version_" + DBVERSION) == null) {
			createVersionMap();
		} 
		
		// Adds an empty map for each registered reference cache service, so getMap returns
		// non-null for those names.
		for(Map.Entry<Class<?>, AbstractReferenceItemCacheService> cacheServiceSet: ReferenceDataService.getInstance().getCacheServices().entrySet()) {
			if (map.get(cacheServiceSet.getValue().getPersistenceMapName() + "_" + DBVERSION) == null) {
				map.put(cacheServiceSet.getValue().getPersistenceMapName() + "_" + DBVERSION, new HashMap());
			}
		}

		return !exists;
	}

	public void createUserMap() {
		map.put("userConfiguration_" + DBVERSION, UserConfiguration.getInstance());
	}

	public void createSettingsMap() {
		map.put("settings_" + DBVERSION, new HashMap<String, String>());
	}
	
	public void createPrescriptionMap() {
		map.put("prescription_" + DBVERSION, new HashMap<String, EreceteBilgisiWrapper>());
	}
	
	public void createVersionMap() {
		map.put("reference_version_" + DBVERSION, new HashMap<String, ReferenceItemVersionInfoDto>());
	}

	/**
	 * ConcurrentMap.replace writes only when the key already exists, so initialize must have
	 * created it first.
	 */
	public void updateReferenceDataVersions(Map<String, ReferenceItemVersionInfoDto> versions) {
		LoggerFactory.getLogger(getClass()).info("Saving configuration to mapdb");
		map.replace("reference_version_" + DBVERSION, versions);
		db.commit();
	}

	/**
	 * Stores the current UserConfiguration singleton via replace, which has no effect when the key
	 * is missing, then commits.
	 */
	public void updateData(UserConfiguration configuration) {
		LoggerFactory.getLogger(getClass()).info("Saving configuration to mapdb");
		UserConfiguration newUserConfiguration = UserConfiguration.getInstance();
		map.replace("userConfiguration_" + DBVERSION, newUserConfiguration);
		db.commit();
	}

	/**
	 * Before saving the singleton, copies a non-empty default server URL from the stored
	 * configuration onto it, so that URL is kept.
	 */
	public void updateDataAfterCrash(UserConfiguration configuration) {
		LoggerFactory.getLogger(getClass()).info("Saving configuration to mapdb");
		UserConfiguration oldUserConfiguration = (UserConfiguration) map.get("userConfiguration_" + DBVERSION);
		UserConfiguration newUserConfiguration = UserConfiguration.getInstance();

		if (oldUserConfiguration != null && !StringUtils.isEmpty(oldUserConfiguration.getDefaultServerUrl())) {
			newUserConfiguration.setDefaultServerUrl(oldUserConfiguration.getDefaultServerUrl());
		}

		map.replace("userConfiguration_" + DBVERSION, newUserConfiguration);
		db.commit();
	}

	public Map<String, ReferenceItemVersionInfoDto> getVersions() {
		return (Map<String, ReferenceItemVersionInfoDto>) map.get("reference_version_"+DBVERSION);
	}
	
	/**
	 * A missing entry yields a new empty map that is not stored.
	 */
	public Map<String, String> getSettings() {
		Map<String, String> settings = (Map<String, String>) map.get("settings_" + DBVERSION);
		if (settings == null) {
			return new HashMap<String, String>();
		}
		return settings;
	}

	public void saveSettings(Map<String, String> settings) {
		map.put("settings_" + DBVERSION, settings);
		db.commit();
	}

	/**
	 * Read-modify-write: fetches the settings map, updates it, puts it back whole so the change is
	 * written, then commits. A null name or value is ignored.
	 */
	public void addSetting(String propertyName, String propertyValue) {
		if (propertyName == null || propertyValue == null) {
			return;
		}
		Map<String, String> currentMap = (Map<String, String>) map.get("settings_" + DBVERSION);
		if (currentMap == null) {
			currentMap = new HashMap<String, String>();
		}
		currentMap.put(propertyName, propertyValue);
		map.put("settings_" + DBVERSION, currentMap);
		db.commit();
	}

	/**
	 * Keyed by prescription id, so saving again with the same id overwrites the earlier entry.
	 */
	public void savePrescription(EreceteBilgisiWrapper wrapper) {
		if (wrapper == null || wrapper.getPrescriptionId() == null) {
			return;
		}
		Map<String, EreceteBilgisiWrapper> currentMap = (Map<String, EreceteBilgisiWrapper>) map.get("prescription_" + DBVERSION);
		if (currentMap == null) {
			currentMap = new HashMap<String, EreceteBilgisiWrapper>();
		}
		currentMap.put(wrapper.getPrescriptionId(), wrapper);
		map.put("prescription_" + DBVERSION, currentMap);
		db.commit();
	}
	
	public List<EreceteBilgisiWrapper> getSavedManualPrescriptions() {
		if ((Map<String, EreceteBilgisiWrapper>) map.get("prescription_" + DBVERSION) == null) {
			return new ArrayList<EreceteBilgisiWrapper>();
		}
		List<EreceteBilgisiWrapper> prescriptions = Lists.newArrayList(((Map<String, EreceteBilgisiWrapper>) map.get("prescription_" + DBVERSION)).values());
		// Sorts by creation date, newest first. Entries with equal creation dates are then ordered
		// by the later prescription date first. Entries missing either date go after those that
		// have it.
		prescriptions.sort(
				Comparator.comparing(PersignEreceteBilgisiWrapper::creationDateOf,
						Comparator.nullsLast(Comparator.reverseOrder()))
						.thenComparing(PersistenceService::parseReceteTarihi, Comparator.nullsLast(Comparator.reverseOrder())));
		return prescriptions;
	}

	/**
	 * Returns null for a missing wrapper, missing details, or an empty or unparseable date, so
	 * such entries sort last.
	 */
	private static LocalDate parseReceteTarihi(EreceteBilgisiWrapper wrapper) {
		if (wrapper == null || wrapper.getEreceteBilgisi() == null) {
			return null;
		}
		String receteTarihi = wrapper.getEreceteBilgisi().getReceteTarihi();
		if (StringUtils.isEmpty(receteTarihi)) {
			return null;
		}
		try {
			return LocalDate.parse(receteTarihi, RECETE_TARIHI_FORMAT);
		} catch (DateTimeParseException e) {
			return null;
		}
	}
	
	/**
	 * Scans the sorted list linearly and returns the first entry whose id matches. A null id never
	 * matches; when nothing matches, it throws.
	 */
	public EreceteBilgisiWrapper getManualPrescriptionById(String prescriptionId) throws PrescriptionNotFoundInLocalPersistenceException {
		
		for (EreceteBilgisiWrapper prescription: getSavedManualPrescriptions()) {
			if (prescription != null && prescriptionId != null && prescriptionId.equals(prescription.getPrescriptionId())) {
				return prescription;
			}
		}
		
		throw new PrescriptionNotFoundInLocalPersistenceException();

	}

	public <K>Map<String, K> getMap(String persistenceMapName) {
		// Appends the version suffix and returns null when no such entry exists; the cast is
		// unchecked.
		return (Map<String, K>) map.get(persistenceMapName + "_" + DBVERSION);
	}
	
	/**
	 * 
	 * @param data data to save
	 * @param persistenceMapName {@link AbstractReferenceItemCacheService#getPersistenceMapName()}
	 */
	public <K>void updateMap(Map<String, K> data, String persistenceMapName) {
		// Replaces the whole map under the suffixed name and commits.
		map.put(persistenceMapName + "_" + DBVERSION, data);
		db.commit();
	}
	
	
}
