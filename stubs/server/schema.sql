-- schema.sql: tables of the stand-in for the fund's servers (the real servers can't be had).
-- Loaded fresh by start.sh at each start: the database is dropped and made again, then seed.sql fills it.
DROP DATABASE IF EXISTS whgjj;
CREATE DATABASE whgjj CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
USE whgjj;

-- Members. username holds the mobile (FindPassActivity's SQL asks t_member.username = phone).
-- password holds SHA2(password, 256) in hex.
CREATE TABLE t_member (
  userid    INT AUTO_INCREMENT PRIMARY KEY,
  username  VARCHAR(32)  NOT NULL UNIQUE,
  mobile    VARCHAR(32)  NOT NULL,
  password  CHAR(64)     NOT NULL,
  fund      VARCHAR(32)  NOT NULL,
  idcard    VARCHAR(18)  NOT NULL,
  nickname  VARCHAR(64)  NOT NULL DEFAULT '',
  city      VARCHAR(128) NOT NULL DEFAULT '',
  sex       VARCHAR(8)   NOT NULL DEFAULT '',
  email     VARCHAR(128) NOT NULL DEFAULT '',
  devtype   VARCHAR(16)  NOT NULL DEFAULT '',
  devid     VARCHAR(128) NOT NULL DEFAULT '',
  ctime     DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP
) AUTO_INCREMENT = 1001;

-- SMS codes, one live code per mobile.
CREATE TABLE t_smscode (
  mobile     VARCHAR(32) PRIMARY KEY,
  code       VARCHAR(8)  NOT NULL,
  session_id VARCHAR(64) NOT NULL,
  ctime      DATETIME    NOT NULL
);

-- Fund accounts (basic info, JBXX; bankname/cardno for the co-branded card).
CREATE TABLE t_fund_account (
  fund             VARCHAR(32) PRIMARY KEY,
  name             VARCHAR(64)   NOT NULL,
  idcard           VARCHAR(18)   NOT NULL,
  expirationDate   VARCHAR(16)   NOT NULL DEFAULT '',
  affiliation      VARCHAR(128)  NOT NULL,
  unitAccount      VARCHAR(32)   NOT NULL,
  accountStatus    VARCHAR(16)   NOT NULL,
  depositbase      DECIMAL(14,2) NOT NULL,
  mpaymentAmount   DECIMAL(14,2) NOT NULL,
  balance          DECIMAL(14,2) NOT NULL,
  lastMonthDeposit VARCHAR(16)   NOT NULL,
  bankname         VARCHAR(64)   NOT NULL DEFAULT '',
  cardno           VARCHAR(32)   NOT NULL DEFAULT ''
);

-- Account transactions (ZHMX): jffse = debit, dffse = credit.
CREATE TABLE t_fund_txn (
  id      INT AUTO_INCREMENT PRIMARY KEY,
  fund    VARCHAR(32)   NOT NULL,
  traDate VARCHAR(16)   NOT NULL,
  summary VARCHAR(64)   NOT NULL,
  jffse   DECIMAL(14,2) NOT NULL DEFAULT 0,
  dffse   DECIMAL(14,2) NOT NULL DEFAULT 0,
  balance DECIMAL(14,2) NOT NULL
);

-- Loans (DKXX). loanStat 01 normal / 04 overdue; repayment 01 equal instalments / 02 equal principal.
CREATE TABLE t_loan (
  loanAccount          VARCHAR(32) PRIMARY KEY,
  fund                 VARCHAR(32)   NOT NULL,
  bankAccountRepayment VARCHAR(32)   NOT NULL,
  monthlyPayment       DECIMAL(14,2) NOT NULL,
  loanStat             VARCHAR(4)    NOT NULL,
  loanBalance          DECIMAL(14,2) NOT NULL,
  startTime            VARCHAR(16)   NOT NULL,
  loanMoney            DECIMAL(14,2) NOT NULL,
  repayment            VARCHAR(4)    NOT NULL,
  paymentDeadline      INT           NOT NULL,
  debitWay             VARCHAR(4)    NOT NULL,
  bank                 VARCHAR(64)   NOT NULL
);

-- Repayment details (HKMX).
CREATE TABLE t_loan_repay (
  id          INT AUTO_INCREMENT PRIMARY KEY,
  loanAccount VARCHAR(32)   NOT NULL,
  traDate     VARCHAR(16)   NOT NULL,
  traCategory VARCHAR(32)   NOT NULL,
  balance     DECIMAL(14,2) NOT NULL,
  principal   DECIMAL(14,2) NOT NULL,
  interest    DECIMAL(14,2) NOT NULL,
  fine        DECIMAL(14,2) NOT NULL DEFAULT 0
);

-- Repayment plan (HKJH): whbj/whlx = principal/interest not yet repaid after that month.
CREATE TABLE t_loan_plan (
  id               INT AUTO_INCREMENT PRIMARY KEY,
  loanAccount      VARCHAR(32)   NOT NULL,
  monthlyRepayment VARCHAR(16)   NOT NULL,
  totalRepayment   DECIMAL(14,2) NOT NULL,
  principal        DECIMAL(14,2) NOT NULL,
  interest         DECIMAL(14,2) NOT NULL,
  whbj             DECIMAL(14,2) NOT NULL,
  whlx             DECIMAL(14,2) NOT NULL
);

-- Overdue records (YQCX), by fund account.
CREATE TABLE t_overdue (
  id            INT AUTO_INCREMENT PRIMARY KEY,
  fund          VARCHAR(32)   NOT NULL,
  transdate     VARCHAR(16)   NOT NULL,
  lateDetails   INT           NOT NULL,
  overdueAmount DECIMAL(14,2) NOT NULL
);

-- Loan-application progress (DKJD), found by ID number.
-- checkStage: 1 申请, 2 抵押, 3 复审, 4 终审, 6 放款, 7 待查, 9 作废.
CREATE TABLE t_loan_progress (
  idcard           VARCHAR(18) PRIMARY KEY,
  currentRepayment INT           NOT NULL,
  principal        DECIMAL(14,2) NOT NULL,
  remain           VARCHAR(128)  NOT NULL DEFAULT '',
  checkStage       INT           NOT NULL,
  checkDate        VARCHAR(16)   NOT NULL,
  stage            VARCHAR(32)   NOT NULL DEFAULT ''
);

-- News.
CREATE TABLE t_news_category (
  catid   INT PRIMARY KEY,
  catname VARCHAR(32) NOT NULL,
  sort    INT NOT NULL
);

CREATE TABLE t_news (
  id            INT AUTO_INCREMENT PRIMARY KEY,
  catid         INT          NOT NULL,
  status        INT          NOT NULL DEFAULT 1,
  title         VARCHAR(200) NOT NULL,
  description   VARCHAR(500) NOT NULL DEFAULT '',
  keywords      VARCHAR(100) NOT NULL DEFAULT '',
  content       TEXT         NOT NULL,
  focus         CHAR(1)      NOT NULL DEFAULT '0',
  zhongshentime BIGINT       NOT NULL
);

-- Comments (the app's alias tnc); up = like count.
CREATE TABLE t_news_comment (
  id           INT AUTO_INCREMENT PRIMARY KEY,
  newsid       INT          NOT NULL,
  userid       INT          NOT NULL,
  username     VARCHAR(32)  NOT NULL,
  content      VARCHAR(1000) NOT NULL,
  comment_time BIGINT       NOT NULL,
  up           INT          NOT NULL DEFAULT 0
);

-- Who liked which comment (one like per member and comment).
CREATE TABLE t_comment_up (
  commentid INT NOT NULL,
  userid    INT NOT NULL,
  ctime     DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (commentid, userid)
);

-- Favourites (the app's alias tf).
CREATE TABLE t_favorite (
  userid INT NOT NULL,
  newsid INT NOT NULL,
  ctime  DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (userid, newsid)
);

-- Consultations; staff fill reply.
CREATE TABLE t_consult (
  id          INT AUTO_INCREMENT PRIMARY KEY,
  content     VARCHAR(2000) NOT NULL,
  messageTime VARCHAR(32)   NOT NULL DEFAULT '',
  sendMobile  VARCHAR(64)   NOT NULL,
  sendName    VARCHAR(64)   NOT NULL DEFAULT '',
  email       VARCHAR(128)  NOT NULL DEFAULT '',
  ctime       DATETIME      NOT NULL DEFAULT CURRENT_TIMESTAMP,
  reply       VARCHAR(2000) NOT NULL DEFAULT '',
  isread      INT           NOT NULL DEFAULT 0
);

CREATE TABLE t_feedback (
  id          INT AUTO_INCREMENT PRIMARY KEY,
  content     VARCHAR(2000) NOT NULL,
  messageTime VARCHAR(32)   NOT NULL DEFAULT '',
  sendMobile  VARCHAR(64)   NOT NULL DEFAULT '',
  sendName    VARCHAR(64)   NOT NULL DEFAULT '',
  email       VARCHAR(128)  NOT NULL DEFAULT '',
  ctime       DATETIME      NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- Branches that take reservations.
CREATE TABLE t_branch (
  id      INT PRIMARY KEY,
  name    VARCHAR(64)  NOT NULL,
  address VARCHAR(200) NOT NULL DEFAULT ''
);

-- Reservations, written by the app's own SQL through if.jsp (ReservationManager.doReserve).
-- A queue number is given once per date: of two bookings that read the same maximum, the later insert fails.
CREATE TABLE t_reserve (
  id          BIGINT PRIMARY KEY,
  userid      VARCHAR(32)  NOT NULL,
  name        VARCHAR(64)  NOT NULL DEFAULT '',
  branch_id   VARCHAR(32)  NOT NULL,
  branch_name VARCHAR(64)  NOT NULL DEFAULT '',
  rdate       VARCHAR(16)  NOT NULL,
  rtoken      VARCHAR(8)   NOT NULL,
  ctime       VARCHAR(32)  NOT NULL,
  type        VARCHAR(64)  NOT NULL DEFAULT '',
  content     VARCHAR(500) NOT NULL DEFAULT '',
  UNIQUE KEY uk_rdate_rtoken (rdate, rtoken)
);

-- The latest app version (one row).
CREATE TABLE t_version (
  versionNum INT PRIMARY KEY,
  version    VARCHAR(16)  NOT NULL,
  summary    VARCHAR(500) NOT NULL,
  filePath   VARCHAR(128) NOT NULL
);

-- Settings (one row): privacy text, reservation remark, user agreement.
CREATE TABLE t_setting (
  id                INT PRIMARY KEY,
  privacy           TEXT NOT NULL,
  reservationRemark VARCHAR(500) NOT NULL,
  agreement         TEXT NOT NULL
);

-- Guide pages the self-service WebViews open (www.fund-center.example/whgjj/app/jsp/<name>).
CREATE TABLE t_page (
  name  VARCHAR(64) PRIMARY KEY,
  title VARCHAR(64) NOT NULL,
  body  TEXT NOT NULL
);
