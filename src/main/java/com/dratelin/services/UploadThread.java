package com.dratelin.services;

/**
 * The worker thread of EventUploadService: sends what waits in the queue, then stops the service.
 */
class UploadThread extends Thread {

    private final EventUploadService service;

    UploadThread(EventUploadService service) {
        super("EventUploadThread");
        this.service = service;
    }

    @Override
    public void run() {
        service.uploadPendingEvents();
        if (!isInterrupted()) {
            service.stopSelf();
        }
    }
}
