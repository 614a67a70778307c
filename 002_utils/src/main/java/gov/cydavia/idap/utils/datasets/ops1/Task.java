/*
 * Holds one task-run record and writes it to the database by calling the stored procedure
 * ops0.Task1_insert through the shared JdbcTemplate from AppEnvironment. A Task can be filled
 * through the chainable setters or through the nested Builder. save reads fields through the
 * getters Lombok's @Data generates and sends nine of them; id, spId, dtCreated and dtUpdated are
 * not passed.
 */
package gov.cydavia.idap.utils.datasets.ops1;

import gov.cydavia.idap.utils.tech.AppEnvironment;
import lombok.Data;

import java.sql.Timestamp;
import java.time.LocalDateTime;

/**
 * A object to represent an Process that executes multiple things
 *
 */
@Data

public class Task {

	private Long id;
	private Long spId;

	/*
	 * an identifier used to group multiple tasks together
	 */
	private String groupId;
	private String name;
	/**
	 * Both timestamps are taken when the object is constructed, so a Task saved later still
	 * reports its construction time as the start time unless dtStarted is set again.
	 */
	private Timestamp dtCreated = Timestamp.valueOf(LocalDateTime.now());
	private Timestamp dtStarted = Timestamp.valueOf(LocalDateTime.now());
	private Boolean done;
	private Boolean success;
	private Integer rowCnt;
	private Timestamp dtCompleted;
	private String notes;
	private String error;
	private Timestamp dtUpdated;

	public Task() {
	}

	/**
	 * Copies nine builder fields; id, spId, rowCnt and dtUpdated stay null here, so set them with
	 * the chainable setters after build() when they are needed.
	 */
	private Task(Builder builder) {
		this.groupId = builder.groupId;
		this.name = builder.name;
		this.dtCreated = builder.dtCreated;
		this.dtStarted = builder.dtStarted;
		this.done = builder.done;
		this.success = builder.success;
		this.dtCompleted = builder.dtCompleted;
		this.notes = builder.notes;
		this.error = builder.error;
		
		
	}
	/*
	 * beginning  chainable setters methods
	 */
	public Task id(Long id) {
		this.id = id;
		return this;
	}
	public Task spId(Long spId) {
		this.spId = spId;
		return this;
	}
	public Task groupId(String groupId) {
		this.groupId = groupId;
		return this;
	}
	public Task name(String name) {
		this.name = name;
		return this;
	}
	public Task dtCreated(Timestamp dtCreated) {
		this.dtCreated = dtCreated;
		return this;
	}
	public Task dtStarted(Timestamp dtStarted) {
		this.dtStarted = dtStarted;
		return this;
	}
	public Task done(Boolean done) {
		this.done = done;
		return this;
	}
	public Task success(Boolean success) {
		this.success = success;
		return this;
	}
	public Task rowCnt(Integer rowCnt) {
		this.rowCnt = rowCnt;
		return this;
	}
	public Task dtCompleted(Timestamp dtCompleted) {
		this.dtCompleted = dtCompleted;
		return this;
	}
	public Task notes(String notes) {
		this.notes = notes;
		return this;
	}
	public Task error(String error) {
		this.error = error;
		return this;
	}
	public Task dtUpdated(Timestamp dtUpdated) {
		this.dtUpdated = dtUpdated;
		return this;
	}

	public Task save()  {
		// Parameters bind by position, so the array order below must match the order of the named
		// parameters in this string.
		String sql = "exec ops0.Task1_insert "
				+ " @groupId = ?, @name = ?, @notes = ?, @error = ?, @rowCnt=?, @done=?, @success=?, @dtStarted=?, @dtCompleted=?"; 
		// The returned update count is ignored and no generated key is read back, so id keeps
		// whatever value it had before the call.
		AppEnvironment.getInstance().getJdbcTemplateSql().update(sql, 
				new Object[] {getGroupId(),
						getName(),
						getNotes(),
						getError(),
						getRowCnt(),
						getDone(),
						getSuccess(),
						getDtStarted(),
						getDtCompleted()}); 
		// Returning this lets save end a chain, e.g. new Task().name("load").rowCnt(10).save().
		return this;
	}

	@Data
	public static class Builder {
		private String groupId;
		private String name;
		/**
		 * Evaluated when the Builder is created, not when build() runs, so a long-held builder
		 * yields an earlier timestamp unless this is set.
		 */
		private Timestamp dtCreated = Timestamp.valueOf(LocalDateTime.now());
		private Timestamp dtStarted = Timestamp.valueOf(LocalDateTime.now());
		private Boolean done;
		private Boolean success;
		private Timestamp dtCompleted;
		private String notes;
		private String error;

		public Builder groupId(String groupId) {
			this.groupId = groupId;
			return this;
		}
		public Builder name(String name) {
			this.name = name;
			return this;
		}
		public Builder dtCreated(Timestamp dtCreated) {
			this.dtCreated = dtCreated;
			return this;
		}
		public Builder dtStarted(Timestamp dtStarted) {
			this.dtStarted = dtStarted;
			return this;
		}
		/**
		 * Takes a primitive boolean, so once set through the builder done is true or false; left
		 * unset it stays null.
		 */
		public Builder done(boolean done) {
			this.done = done;
			return this;
		}
		public Builder success(boolean success) {
			this.success = success;
			return this;
		}
		public Builder dtCompleted(Timestamp dtCompleted) {
			this.dtCompleted = dtCompleted;
			return this;
		}
		public Builder notes(String notes) {
			this.notes = notes;
			return this;
		}
		public Builder error(String error) {
			this.error = error;
			return this;
		}
		public Task build() {
			return new Task(this);
		}
	};






}
