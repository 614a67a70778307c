package gov.cydavia.idap;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Starts the IDAP web service; its package makes the scan take in every part.
 */
@SpringBootApplication
@EnableScheduling
public class IdapApplication {

	public static void main(String[] args) {
		SpringApplication.run(IdapApplication.class, args);
	}
}
