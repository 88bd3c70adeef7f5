/*
 * Maps runtime server labels to certificate file paths taken from the engine certificate settings,
 * and applies the matching path to a CDC listener. The constructor fills the map once. Lookups
 * fall back to the entry under "*", which is added with the default path only when no usable entry
 * was configured.
 */
package com.lanrarix.connect.hub.onpremise.core.utils;

import com.lanrarix.connect.common.utils.StringUtils;
import com.melrotra.cdclistener.client.CDCListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class CDCEngineCertificateUtil {


    public static final String OMNICERT = "resource:/omnicert";
    /**
     * Keyed by server label; "*" holds the fallback path.
     */
    private Map<String, String> runtimeEngineToCertificateMap = new HashMap<>();

    public CDCEngineCertificateUtil(CDCEngineConfigCertsProperties cdcEngineConfigCertsProperties) {
        loadRuntimeEngineCertificates(cdcEngineConfigCertsProperties, runtimeEngineToCertificateMap);

    }

    protected static void loadRuntimeEngineCertificates(CDCEngineConfigCertsProperties cdcEngineConfigCertsProperties,
                                                        Map<String, String> runtimeEngineToCertificateMap) {
        if (cdcEngineConfigCertsProperties != null) {
            List<CDCEngineConfigInfo> certificates = cdcEngineConfigCertsProperties.getCertificates();
            if (certificates != null && !certificates.isEmpty()) {
                certificates.forEach(e -> {
                    // Entries missing a name or a file are skipped; when a name repeats, the last
                    // file listed wins.
                    if (!StringUtils.isNullOrEmpty(e.getName()) && !StringUtils.isNullOrEmpty(e.getFile())) {
                        log.info("Found runtime certificate config file {}: {}", e.getName(), e.getFile());
                        runtimeEngineToCertificateMap.put(e.getName(), e.getFile());
                    }
                });
            }
        }

        // fall back to the default certificate for every server
        if (runtimeEngineToCertificateMap != null && runtimeEngineToCertificateMap.isEmpty()) {
            log.info("No self-signed certificate config file is set up");
            runtimeEngineToCertificateMap.put("*", OMNICERT);
        }
    }

    public String getCertificate() {
        return getCertificate("*");
    }

    /**
     * Falls back to "*". With only the default entry, any label gets OMNICERT; but with
     * {srvA=/a.pem} and no "*" entry, srvB gets null.
     */
    public String getCertificate(String serverLabel) {
        return runtimeEngineToCertificateMap.getOrDefault(serverLabel,
                runtimeEngineToCertificateMap.get("*"));
    }

    public void setCertificateFile(@NonNull CDCListener listener,
                                   boolean usetSslTls) {
        // With SSL/TLS off, the listener is left as it is. With it on, a label that has no entry
        // gets the "*" path, which may be null.
        if (usetSslTls) {
            String configFile =
                    runtimeEngineToCertificateMap.get(listener.getHostLabel());
            if (!StringUtils.isNullOrEmpty(configFile)) {
                listener.setCertificateFilePath(configFile);
            } else {
                listener.setCertificateFilePath(runtimeEngineToCertificateMap.get("*"));
            }
        }
    }
}
