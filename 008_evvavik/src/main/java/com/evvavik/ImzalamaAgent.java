package com.evvavik;

import java.io.File;

/**
 * İmzalama agent'ı.
 *
 * basePath: agent JAR/EXE'sinin bulunduğu klasör; TimestampService tss-client-console JAR'ını
 * önce burada arar.
 */
public class ImzalamaAgent {

    public static String basePath = findBasePath();

    private static String findBasePath() {
        try {
            File jar = new File(ImzalamaAgent.class.getProtectionDomain()
                    .getCodeSource().getLocation().toURI());
            return jar.getParent();
        } catch (Exception e) {
            return null;
        }
    }
}
