/*
 * A Kotlin no-argument function that calls StationQueries.queryStations with the DomainService it
 * was built with, once per invoke, and returns the result untyped.
 */
package adapter;

import kotlin.jvm.functions.Function0;

import G9.DomainService;

public class ServiceProvider implements Function0 {
    public final DomainService service;

    public ServiceProvider(DomainService service) {
        this.service = service;
    }

    @Override
    public Object invoke() {
        return StationQueries.queryStations(service);
    }
}
