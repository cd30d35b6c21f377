package com.elvevo.middleware;

import com.elvevo.core.admin.AdminLogger;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.middleware.gen.WSR;
import com.elvevo.middleware.utils.WSUtil;

import org.springframework.boot.Banner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;

/**
 * Connect to the GUI using WebSockets.
 * This define a service that listen on the connection, receive json string from the GUI end parse them in order to manage the Worldnet device
 */
@SpringBootApplication
public class MiddlewareApplication {

	public static void main(String[] args) {
        // Startup is refused on an unsupported SDK. The exception ends main before Spring starts
        // or the shutdown hook is registered.
        if (!WSUtil.isSdkVersionSupported()) {
            AdminLogger.getInstance().log("SDK Version 1_5_4_1 is not supported. \n" +
                    "Minimum SDK Version is " + WSR.minSdkVersion, LogLevel.LEVEL_ERROR);
            throw new RuntimeException();
        }

        final SpringApplication app = new SpringApplication(MiddlewareApplication.class);
        //Disable the startup banner
        app.setBannerMode(Banner.Mode.OFF);

        //Release the controller's resources on shutdown
        final Thread shutdownHook = new Thread(new Runnable() {
            @Override
            public void run() {
                MainController.getInstance().onDestroy();
            }
        });

        // The hook is registered before app.run, so it also runs if Spring startup fails. In that
        // case onDestroy may be called on a controller that was never initialized.
        Runtime.getRuntime().addShutdownHook(shutdownHook);
		app.run(args);
	}
    
    @EventListener(ApplicationReadyEvent.class)
    public void onApplicationReadyEvent() {
        AdminLogger.getInstance().log("Worldnet Websocket Version: " + WSR.version, LogLevel.LEVEL_INFO);
    }

}
