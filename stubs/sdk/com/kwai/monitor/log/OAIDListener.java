// Stand-in for the Kuaishou TurboAgent SDK's OAID listener, registered by the third-party
// initializer to take the device's OAID when the SDK finds one. The stand-in has no device-id
// service, so nothing calls it.
package com.kwai.monitor.log;

public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
