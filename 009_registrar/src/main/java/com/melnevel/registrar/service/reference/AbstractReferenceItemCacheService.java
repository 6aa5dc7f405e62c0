package com.melnevel.registrar.service.reference;

import com.melnevel.gipsy.medula.dto.ReferenceItemVersionInfoDto;
import com.melnevel.registrar.service.AuthorizationException;
import com.melnevel.registrar.service.NetworkException;
import com.melnevel.registrar.service.PersistenceService;
import com.melnevel.registrar.service.ServerSideException;

import java.util.HashMap;
import java.util.Map;

/**
 * One reference list kept in the local database under getPersistenceMapName(). It is fetched
 * again only when the server's version of the list differs from the one stored.
 */
public abstract class AbstractReferenceItemCacheService<T> {

    private static final String DATA_KEY = "data";

    /**
     * Name of the list in the database and in the server's version map.
     */
    public abstract String getPersistenceMapName();

    protected abstract T fetch() throws ServerSideException, AuthorizationException, NetworkException;

    /**
     * Fetches the list when the server's version differs from the stored one or nothing is stored,
     * and records the new version in versions.
     */
    public void prepare(Map<String, ReferenceItemVersionInfoDto> serverVersions, Map<String, ReferenceItemVersionInfoDto> versions)
            throws ServerSideException, AuthorizationException, NetworkException {
        ReferenceItemVersionInfoDto serverVersion = serverVersions == null ? null : serverVersions.get(getPersistenceMapName());
        ReferenceItemVersionInfoDto localVersion = versions.get(getPersistenceMapName());
        Map<String, T> stored = PersistenceService.getInstance().getMap(getPersistenceMapName());
        boolean upToDate = stored != null && stored.get(DATA_KEY) != null && serverVersion != null && localVersion != null
                && serverVersion.getVersion() == localVersion.getVersion();
        if (upToDate) {
            return;
        }
        Map<String, T> data = new HashMap<>();
        data.put(DATA_KEY, fetch());
        PersistenceService.getInstance().updateMap(data, getPersistenceMapName());
        if (serverVersion != null) {
            versions.put(getPersistenceMapName(), serverVersion);
        }
    }

    public T get() {
        Map<String, T> stored = PersistenceService.getInstance().getMap(getPersistenceMapName());
        return stored == null ? null : stored.get(DATA_KEY);
    }
}
