/*
 * Keeps one cache service per reference list in an insertion-ordered map keyed by a class token,
 * built once in a lazily created singleton. prepareAllData compares the server's versions with the
 * locally stored ones, lets each cache service refresh its list against a working copy of the
 * versions, then stores the updated versions. The typed getters look up the matching service and
 * cast its value, relying on the types registered in the constructor.
 */
package com.melnevel.registrar.service;

import com.melnevel.gipsy.medula.dto.PerSignAction;
import com.melnevel.gipsy.medula.dto.ReferenceItemVersionInfoDto;
import com.melnevel.gipsy.medula.dto.SimplifiedDrug;
import com.melnevel.gipsy.medula.dto.SimplifiedIcd10;
import com.melnevel.gipsy.medula.dto.SimplifiedMedulaListItem;
import com.melnevel.gipsy.medula.dto.SimplifiedProvince;
import com.melnevel.registrar.service.reference.AbstractReferenceItemCacheService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The reference lists a manual prescription needs (drugs, diagnoses, provinces, Medula code
 * lists), fetched from the server after sign-in and kept in the local database between runs.
 */
public class ReferenceDataService {

    /**
     * Created on the first getInstance call.
     */
    private static ReferenceDataService instance;

    /**
     * LinkedHashMap keeps registration order, so prepareAllData visits the lists in the order they
     * are put here: drugs, frequent diagnoses, all diagnoses, provinces, Medula lists.
     */
    private final Map<Class<?>, AbstractReferenceItemCacheService> cacheServices = new LinkedHashMap<>();

    /**
     * Marker types naming the two diagnosis lists, which share SimplifiedIcd10 as their item type.
     */
    private interface FrequentIcd10 {
    }

    /**
     * Never implemented; only its Class object is used, as a map key.
     */
    private interface AllIcd10 {
    }

    protected ReferenceDataService() {
        // Each entry supplies only a local storage name and a server fetch; refreshing and reading
        // go through the inherited prepare and get.
        cacheServices.put(SimplifiedDrug.class, new AbstractReferenceItemCacheService<List<SimplifiedDrug>>() {
            public String getPersistenceMapName() {
                return "drugs";
            }

            protected List<SimplifiedDrug> fetch() throws ServerSideException, AuthorizationException, NetworkException {
                return GipsyIntegrationService.getInstance().getDrugsList();
            }
        });
        cacheServices.put(FrequentIcd10.class, new AbstractReferenceItemCacheService<List<SimplifiedIcd10>>() {
            public String getPersistenceMapName() {
                return "icd10_frequent";
            }

            protected List<SimplifiedIcd10> fetch() throws ServerSideException, AuthorizationException, NetworkException {
                return GipsyIntegrationService.getInstance().getFrequentIcd10List();
            }
        });
        cacheServices.put(AllIcd10.class, new AbstractReferenceItemCacheService<List<SimplifiedIcd10>>() {
            public String getPersistenceMapName() {
                return "icd10_all";
            }

            protected List<SimplifiedIcd10> fetch() throws ServerSideException, AuthorizationException, NetworkException {
                return GipsyIntegrationService.getInstance().getAllIcd10List();
            }
        });
        cacheServices.put(SimplifiedProvince.class, new AbstractReferenceItemCacheService<List<SimplifiedProvince>>() {
            public String getPersistenceMapName() {
                return "provinces";
            }

            protected List<SimplifiedProvince> fetch() throws ServerSideException, AuthorizationException, NetworkException {
                return GipsyIntegrationService.getInstance().getProvinces();
            }
        });
        // Unlike the others, this cache holds a map of named Medula lists, so its getter casts to
        // a map rather than a list.
        cacheServices.put(SimplifiedMedulaListItem.class, new AbstractReferenceItemCacheService<Map<String, List<SimplifiedMedulaListItem>>>() {
            public String getPersistenceMapName() {
                return "medula_lists";
            }

            protected Map<String, List<SimplifiedMedulaListItem>> fetch() throws ServerSideException, AuthorizationException, NetworkException {
                return GipsyIntegrationService.getInstance().getMedulaLists();
            }
        });
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized ReferenceDataService getInstance() {
        if (instance == null) {
            instance = new ReferenceDataService();
        }
        return instance;
    }

    /**
     * Returns the live map, not a copy, so callers can change the registered services.
     */
    public Map<Class<?>, AbstractReferenceItemCacheService> getCacheServices() {
        return cacheServices;
    }

    /**
     * Brings the lists up to date when the user may write manual prescriptions, the only screen
     * that uses them.
     */
    public void prepareAllData(List<PerSignAction> permittedActions) throws ServerSideException, AuthorizationException, NetworkException {
        // A null list, or one without ManualPrescription, skips every server call and leaves the
        // cached data and versions as they were.
        if (permittedActions == null || !permittedActions.contains(PerSignAction.ManualPrescription)) {
            return;
        }
        // Server versions are fetched once and shared by all the cache services.
        Map<String, ReferenceItemVersionInfoDto> serverVersions = GipsyIntegrationService.getInstance().getReferenceItemVersionInfos();
        Map<String, ReferenceItemVersionInfoDto> stored = PersistenceService.getInstance().getVersions();
        // Copies the stored versions, or starts empty when none are stored, so the services record
        // updates without writing into the map that PersistenceService returned.
        Map<String, ReferenceItemVersionInfoDto> versions = stored == null ? new HashMap<>() : new HashMap<>(stored);
        for (AbstractReferenceItemCacheService cacheService : cacheServices.values()) {
            // If one service throws, the loop stops, so later lists are skipped and the version
            // save below never runs.
            cacheService.prepare(serverVersions, versions);
        }
        PersistenceService.getInstance().updateReferenceDataVersions(versions);
    }

    @SuppressWarnings("unchecked")
    public List<SimplifiedDrug> getDrugList() {
        // Unchecked cast, correct only while the constructor registers a drug list under this key;
        // the other getters rely on the same rule.
        return (List<SimplifiedDrug>) cacheServices.get(SimplifiedDrug.class).get();
    }

    @SuppressWarnings("unchecked")
    public List<SimplifiedIcd10> getFrequentICD10List() {
        // Looked up by the marker, not by SimplifiedIcd10.class, which has no entry and would give
        // a null service and a NullPointerException.
        return (List<SimplifiedIcd10>) cacheServices.get(FrequentIcd10.class).get();
    }

    @SuppressWarnings("unchecked")
    public List<SimplifiedIcd10> getAllICD10List() {
        // Same lookup, using the AllIcd10 marker for the full diagnosis list.
        return (List<SimplifiedIcd10>) cacheServices.get(AllIcd10.class).get();
    }

    @SuppressWarnings("unchecked")
    public List<SimplifiedProvince> getProvincesList() {
        return (List<SimplifiedProvince>) cacheServices.get(SimplifiedProvince.class).get();
    }

    @SuppressWarnings("unchecked")
    public Map<String, List<SimplifiedMedulaListItem>> getMedulaLists() {
        // The key is the item class, while the stored value maps each list name to its items.
        return (Map<String, List<SimplifiedMedulaListItem>>) cacheServices.get(SimplifiedMedulaListItem.class).get();
    }
}
